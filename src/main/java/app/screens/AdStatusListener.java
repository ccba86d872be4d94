package app.screens;

import android.view.View;

import com.welneza.cute.WallpaperListViewer;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the wallpaper viewer's bannerAd visible from onAdLoaded(); bannerAd must be assigned.
 */
public class AdStatusListener extends AdListener {

    public final WallpaperListViewer viewer;

    public AdStatusListener(WallpaperListViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAdLoaded() {
        viewer.bannerAd.setVisibility(View.VISIBLE);
    }
}
