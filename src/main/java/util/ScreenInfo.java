package util;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen width in pixels, which the dialogs size themselves from.
 */
public class ScreenInfo {

    /**
     * Stays 0 until init runs, either directly or after a configuration change.
     */
    public static int width;

    public static void init(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Keeps width current when the configuration changes (e.g. rotation) for screens that read it
     * without calling init first.
     */
    public static void prepare(final Context context) {
        // Each call registers one more callback and none is removed, so call this once.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                init(context);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }
}
