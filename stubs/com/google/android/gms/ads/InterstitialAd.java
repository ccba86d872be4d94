// Stand-in for Google Mobile Ads' InterstitialAd: no network; loadAd loads at once and show() reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Reports closed at once, even when nothing is loaded. The real ad closes only after the user
     * dismisses a loaded ad.
     */
    public void show() {
        // An interstitial is shown once; a new one has to be loaded for the next show.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
