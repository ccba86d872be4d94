/*
 * Requests one native ad from the Google Mobile Ads SDK and keeps the result in static fields
 * shared with the rest of the app. loadNativeAd sets loading, builds a loader with the ad unit id
 * from resources, and attaches a success listener and a failure listener before sending the
 * request. On success it destroys any earlier ad, stores the new one and passes it to
 * nativeAdCallback, which is then cleared. On failure both flags are cleared.
 */
package app.screens;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.welneza.cute.App;
import com.welneza.cute.R;

import callback.TimerSelectListener;

public class AdLoader {

    /**
     * Latest loaded native ad. The load listener destroys it when a newer ad replaces it.
     */
    public static UnifiedNativeAd nativeAd;

    /**
     * One-shot receiver for the next loaded ad. It is set to null after each successful load, so
     * it must be registered again for a later load.
     */
    public static TimerSelectListener nativeAdCallback;

    /**
     * True from the start of loadNativeAd until either the success listener or the failure
     * listener runs.
     */
    public static boolean loading;
    /**
     * True after a success and false after a failure. Starting a new load does not reset it, so it
     * can stay true while loading is also true.
     */
    public static boolean loaded;

    public static RewardedVideoAd cachedAd;

    // read by WallpaperListViewer, which then inserts an ad page every eighth page
    public static boolean showAds = true;

    public static void loadNativeAd() {

        Application context = App.instance;
        String adUnitId = context.getString(R.string.admob_native_id);
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);

        // Set before the request is built and sent, so a caller checking right after this call
        // already sees a load in progress.
        loading = true;

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                loading = false;
                loaded = true;

                // Release the previously loaded ad before replacing it
                if (nativeAd != null) {
                    UnifiedNativeAd previous = nativeAd;
                    previous.destroy();
                }
                nativeAd = unifiedNativeAd;

                // The null assignment below runs even when no callback was registered, so a
                // callback is only ever called once.
                if (nativeAdCallback != null)
                    nativeAdCallback.onItemSelected(nativeAd);
                nativeAdCallback = null;
            }
        };
        builder.forUnifiedNativeAd(loadedListener);

        // Video options keep the builder defaults and are attached through the native ad options.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("native failed", "Failed to load native ad: " + i);
                loading = false;
                loaded = false;
            }
        };
        builder.withAdListener(adListener);

        com.google.android.gms.ads.AdLoader adLoader = builder.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        // The load runs asynchronously and reports only through the two listeners attached above.
        adLoader.loadAd(requestBuilder.build());
    }
}
