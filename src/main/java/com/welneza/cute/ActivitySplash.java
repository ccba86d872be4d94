/*
 * Splash screen that starts loading categories into App.instance.dataLoader, waits two seconds,
 * then moves to MainActivity once storage permission is granted. The delayed task sets delayDone
 * and either opens main or shows a permission dialog whose button requests both storage
 * permissions. onResume repeats the same check once the delay has passed. Returning from the
 * system prompt therefore either continues to main or shows the dialog again.
 */
package com.welneza.cute;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import model.CategoryLoader;

import util.ScreenInfo;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Set only by the delayed task; it lets onResume tell whether the two-second wait is over.
     */
    public boolean delayDone = false;
    public boolean resumed = false;
    public Handler handler;
    public Dialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        setContentView(R.layout.activity_splash_layout);
        handler = new Handler();
        // Runs once after 2000 ms on the handler created above, which onDestroy clears.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delayDone = true;
                if (!hasStoragePermission()) {
                    showPermissionDialog();
                } else {
                    goToMain();
                }
            }
        }, 2000);

        // Category loading starts right away, alongside the wait. The loader is stored on the App
        // singleton so later screens can reach it.
        App.instance.dataLoader = new CategoryLoader();
        App.instance.dataLoader.load(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Before the delay has passed, resume does nothing; the delayed task makes the first
        // decision.
        if (!delayDone) {
            return;
        }

        // Reached mainly after the system permission prompt closes, since that prompt pauses and
        // then resumes this activity.
        if (!hasStoragePermission()) {
            showPermissionDialog();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void requestPermissions() {
        // Asks for read and write storage under request code 1. The outcome is picked up by the
        // check in onResume.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Either permission alone counts as granted; for example, read granted and write denied
     * returns true.
     */
    public boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void showPermissionDialog() {
        // The delayed task can fire after the activity is destroyed, when a dialog can no longer
        // be shown; a dialog still showing from before a pause is not shown twice.
        if (isDestroyed() || (permissionDialog != null && permissionDialog.isShowing())) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        permissionDialog = dialog;
        dialog.setContentView(R.layout.permission_dialog);
        // The dialog cannot be dismissed by back or an outside tap, so the allow button is its
        // only way out.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Sizes the dialog's background to 80% of the screen width from ScreenInfo; for example,
        // 1080 px gives 864 px.
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (ScreenInfo.width * 0.8);
        dialog.findViewById(R.id.allow).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPermissions();
            }
        });
    }


}
