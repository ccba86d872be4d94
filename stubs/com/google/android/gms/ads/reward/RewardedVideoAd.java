// Stand-in for Google Mobile Ads' RewardedVideoAd: only the destroy call the project makes.
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void destroy(Context context);
}
