/*
 * Click handler for a dialog button that reports failure code 1 to the listener and then dismisses
 * the dialog.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import callback.ResultListener;

import com.welneza.cute.WallpaperListViewer;

public class CancelClickListener implements View.OnClickListener {

    public final ResultListener callback;
    public final Dialog dialog;

    public CancelClickListener(WallpaperListViewer activity, ResultListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), while the dialog is still showing.
        callback.onFailed(1);
        dialog.dismiss();
    }
}
