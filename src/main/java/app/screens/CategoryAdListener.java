package app.screens;

import android.view.View;

import com.welneza.cute.ActivityCategoryViewer;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the viewer's adView visible in onAdLoaded(); adView must already be assigned.
 */
public class CategoryAdListener extends AdListener {

    public final ActivityCategoryViewer viewer;

    public CategoryAdListener(ActivityCategoryViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAdLoaded() {
        viewer.adView.setVisibility(View.VISIBLE);
    }
}
