package app.screens;

import android.view.View;

import com.welneza.cute.ActivityCategoryViewer;

import i.f.b.a.a.b_2;

/**
 * Makes the viewer's adView visible in d(); adView must already be assigned.
 */
public class CategoryAdListener extends b_2 {

    public final ActivityCategoryViewer viewer;

    public CategoryAdListener(ActivityCategoryViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void d() {
        viewer.adView.setVisibility(View.VISIBLE);
    }
}
