/*
 * Reports the outcome of a wallpaper download on the viewer. Success shows the downloaded message
 * and refreshes the viewer's action buttons. Failure shows a short toast and leaves the buttons as
 * they are.
 */
package app.screens;

import android.widget.Toast;

import callback.ResultListener;

import com.welneza.cute.R;
import com.welneza.cute.WallpaperListViewer;

public class WallpaperDownloadCallback implements ResultListener {

    public final WallpaperListViewer viewer;

    public WallpaperDownloadCallback(WallpaperListViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onLoaded(Object object) {
        Toast.makeText(this.viewer, viewer.getString(R.string.wallpaper_downloaded), Toast.LENGTH_SHORT).show();
        viewer.updateActionButtons();
    }

    @Override
    public void onFailed(int state) {
        // The state code is not used, so every failure shows the same message.
        Toast.makeText(this.viewer, "Faild", Toast.LENGTH_SHORT).show();
    }
}
