package app.screens;

import callback.Callback;

import com.welneza.cute.WallpaperListViewer;

/**
 * Holds only a reference to the BlurTask that owns it.
 */
public class BlurCallback implements Callback {

    public final WallpaperListViewer.BlurTask owner;

    public BlurCallback(WallpaperListViewer.BlurTask owner) {
        this.owner = owner;
    }
}
