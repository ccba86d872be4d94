package app.screens;

import android.view.View;

import com.welneza.cute.ActivityFavoriteViewer;

import i.f.b.a.a.b_2;

/**
 * Makes the favourites viewer's adView visible in d(); adView must be assigned first.
 */
public class FavoriteAdListener extends b_2 {

    public final ActivityFavoriteViewer viewer;

    public FavoriteAdListener(ActivityFavoriteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void d() {
        viewer.adView.setVisibility(View.VISIBLE);
    }
}
