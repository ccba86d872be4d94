package app.screens;

import android.graphics.Bitmap;

import callback.Callback;

import com.welneza.cute.WallpaperListViewer;

/**
 * Hands the blurred bitmap to the viewer that owns it, which fades it in as the background.
 */
public class BlurCallback implements Callback {

    public final WallpaperListViewer owner;

    public BlurCallback(WallpaperListViewer owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        owner.crossfadeBackground((Bitmap) result);
    }
}
