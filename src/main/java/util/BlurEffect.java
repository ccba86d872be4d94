package util;

import android.graphics.Bitmap;

import callback.Callback;
import callback.TaskCallback;

/**
 * Blurs a bitmap in the background: scaled down by the factor, then box-blurred three times with
 * the radius (close to a gaussian blur). The result goes to the callback on the main thread
 * unless cancelled was set meanwhile.
 */
public class BlurEffect {

    /**
     * Setting this only drops the result; the blur already running still finishes.
     */
    public volatile boolean cancelled = false;

    public BlurEffect(final Bitmap bitmap, final float scale, final int radius,
                      final Callback callback) {
        new TaskRunner(new TaskCallback() {
            @Override
            public Object execute(Object arg0) {
                return blur(bitmap, scale, radius);
            }

            @Override
            public void onResult(Object blurred) {
                if (!cancelled) {
                    callback.onResult(blurred);
                }
            }
        });
    }

    public static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        // A 1080x1920 bitmap at scale 0.25 becomes 270x480. The max keeps a tiny bitmap from
        // reaching zero size.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // The pixels are read as ARGB_8888, which other configs (e.g. hardware bitmaps) do not
        // give.
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The buffer holds the transposed h-by-w image between the two passes of each round.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box blurs in a row approximate a gaussian. Changing the count changes the look.
        for (int i = 0; i < 3; i++) {
            // Each pass blurs the rows and writes them out transposed, so two passes cover rows
            // and columns and leave the image the right way round.
            blurRows(pixels, buffer, w, h, radius);
            blurRows(buffer, pixels, h, w, radius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with the radius pixels on either side in its row (edges repeat the end
     * pixel) and stores row y, column x of the input at row x, column y of the output.
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        // With radius 2, five pixels are averaged. Radius 0 just copies each pixel, transposed.
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window is clamped into the row, so the first pixel counts radius + 1
                // times at the left edge.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Each channel is summed and divided on its own. Alpha is read with >>> so it
                // stays unsigned.
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8)
                        | (b / div);
                // Slides the window one pixel: the leftmost value leaves and the next enters. Both
                // indexes are clamped, so the end pixels repeat.
                int leaving = in[row + Math.max(x - radius, 0)];
                int entering = in[row + Math.min(x + radius + 1, w - 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
