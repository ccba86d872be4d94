package app.screens;

import android.view.View;

import com.welneza.cute.MainActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the main screen's adView from onAdLoaded(); adView must be assigned.
 */
public class MainAdListener extends AdListener {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
