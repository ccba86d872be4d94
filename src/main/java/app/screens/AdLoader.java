package app.screens;

import android.app.Application;
import android.os.RemoteException;
import android.util.Log;

import com.welneza.cute.App;
import com.welneza.cute.R;

import callback.TimerSelectListener;

import h.w.y;

import i.f.b.a.a.n_2;
import i.f.b.a.f.a.c1;
import i.f.b.a.f.a.g92;
import i.f.b.a.f.a.ga2;
import i.f.b.a.f.a.n3;
import i.f.b.a.f.a.na2;
import i.f.b.a.f.a.o9;
import i.f.b.a.f.a.t3;

/**
 * Holds a single native ad in static state shared app-wide; loading and loaded describe the most
 * recent request.
 */
public class AdLoader {

    public static i.f.b.a.a.p.j_2 nativeAd;

    public static TimerSelectListener nativeAdCallback;

    public static boolean loading;
    public static boolean loaded;

    public static i.f.b.a.a.u.b_2 cachedAd;

    public static void loadNativeAd() {

        // Relies on App.instance already being set when this is called.
        Application context = App.instance;
        String adUnitId = context.getString(R.string.admob_native_id);
        y.a((Object) context, (Object) "context cannot be null");
        na2 builder = ga2.j.b.a(context, adUnitId, new o9());

        // Cleared again by either the success listener or the failure listener.
        loading = true;

        i.f.b.a.a.p.j_2.a_2 loadedListener = new i.f.b.a.a.p.j_2.a_2() {
            @Override
            public void a(i.f.b.a.a.p.j_2 unifiedNativeAd) {
                loading = false;
                loaded = true;

                // Release the previously loaded ad before replacing it
                if (nativeAd != null) {
                    n3 previous = (n3) nativeAd;
                    try {
                        // The previous ad is destroyed before the reference is replaced, so only
                        // one ad stays live at a time.
                        previous.a.destroy();
                    } catch (RemoteException e) {
                        y.c("", e);
                    }
                }
                nativeAd = unifiedNativeAd;

                // The callback fires once and is then cleared, so later loads do not notify it
                // again.
                if (nativeAdCallback != null)
                    nativeAdCallback.onAdLoaded(nativeAd);
                nativeAdCallback = null;
            }
        };
        try {
            builder.a(new t3(loadedListener));
        } catch (RemoteException e) {
            y.d("Failed to add google native ad listener", e);
        }

        n_2.a_2 videoOptionsBuilder = new n_2.a_2();
        n_2 videoOptions = new n_2(videoOptionsBuilder, null);
        i.f.b.a.a.p.c_2.a_2 adOptionsBuilder = new i.f.b.a.a.p.c_2.a_2();
        adOptionsBuilder.e = videoOptions;
        i.f.b.a.a.p.c_2 adOptions = adOptionsBuilder.a();
        try {
            builder.a(new c1(adOptions));
        } catch (RemoteException e) {
            y.d("Failed to specify native ad options", e);
        }

        i.f.b.a.a.b_2 adListener = new i.f.b.a.a.b_2() {
            @Override
            public void a(int i) {
                Log.e("native failed", "Failed to load native ad: " + i);
                // A failed load leaves any earlier nativeAd in place, although loaded becomes
                // false.
                loading = false;
                loaded = false;
            }
        };
        try {
            builder.b(new g92(adListener));
        } catch (RemoteException e) {
            y.d("Failed to set AdListener.", e);
        }

        i.f.b.a.a.c_2 adLoader;
        try {
            adLoader = new i.f.b.a.a.c_2(context, builder.c1());
        } catch (RemoteException e) {
            y.c("Failed to build AdLoader.", e);
            adLoader = null;
        }

        i.f.b.a.a.d_2.a_2 requestBuilder = new i.f.b.a.a.d_2.a_2();
        requestBuilder.a("YOUR_TEST_DEVICE_ID");
        adLoader.a(requestBuilder.a());
    }
}
