// Stand-in for Google Mobile Ads' banner AdView: no network; an empty frame whose loadAd reports a loaded ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Always succeeds at once. The real AdView loads over the network and may report a
            // failure.
            adListener.onAdLoaded();
        }
    }
}
