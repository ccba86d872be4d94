/*
 * Click handler for a dialog button that reports success with a null result to the listener and
 * then dismisses the dialog.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import callback.ResultListener;

import com.welneza.cute.WallpaperListViewer;

public class CloseClickListener implements View.OnClickListener {

    public final ResultListener callback;
    public final Dialog dialog;

    public CloseClickListener(WallpaperListViewer activity, ResultListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), while the dialog is still showing.
        callback.onLoaded(null);
        dialog.dismiss();
    }
}
