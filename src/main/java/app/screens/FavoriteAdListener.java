package app.screens;

import android.view.View;

import com.welneza.cute.ActivityFavoriteViewer;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the favourites viewer's adView visible in onAdLoaded(); adView must be assigned first.
 */
public class FavoriteAdListener extends AdListener {

    public final ActivityFavoriteViewer viewer;

    public FavoriteAdListener(ActivityFavoriteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAdLoaded() {
        viewer.adView.setVisibility(View.VISIBLE);
    }
}
