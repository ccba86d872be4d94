package app.screens;

import android.view.View;

import com.welneza.cute.WallpaperListViewer;

import i.f.b.a.a.b_2;

/**
 * Makes the wallpaper viewer's bannerAd visible from d(); bannerAd must be assigned.
 */
public class AdStatusListener extends b_2 {

    public final WallpaperListViewer viewer;

    public AdStatusListener(WallpaperListViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void d() {
        viewer.bannerAd.setVisibility(View.VISIBLE);
    }
}
