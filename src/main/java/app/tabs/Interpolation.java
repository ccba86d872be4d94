/*
 * Maps a pager scroll fraction to how far the indicator's leading and trailing edges have moved,
 * plus a factor for its thickness. fromId returns one of two shared instances: 0 gives SMOOTH, 1
 * gives LINEAR, and any other id throws. LINEAR moves both edges with the offset and keeps the
 * thickness. SMOOTH accelerates one edge and decelerates the other, so the indicator stretches
 * mid-swipe and thins to make up for it.
 */
package app.tabs;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Interpolation {
    public static final Interpolation SMOOTH;
    public static final Interpolation LINEAR;

    public static Interpolation fromId(int id) {
        switch (id) {
            case 0: return SMOOTH;
            case 1: return LINEAR;
            default: throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float getIn(float positionOffset);
    public abstract float getOut(float positionOffset);

    /**
     * The default of 1 leaves the indicator's thickness unchanged.
     */
    public float getScale(float positionOffset) {
        return 1.0f;
    }

    public static class LinearInterpolation extends Interpolation {
        @Override public float getIn(float positionOffset) {
            return positionOffset;
        }
        @Override public float getOut(float positionOffset) {
            return positionOffset;
        }
    }

    public static class AccelerateDecelerateInterpolation extends Interpolation {
        public final Interpolator accelerate = new AccelerateInterpolator(3);
        public final Interpolator decelerate = new DecelerateInterpolator(3);
        @Override public float getIn(float positionOffset) {
            return accelerate.getInterpolation(positionOffset);
        }
        @Override public float getOut(float positionOffset) {
            return decelerate.getInterpolation(positionOffset);
        }
        @Override public float getScale(float positionOffset) {
            // left + right grows as the edges spread apart, so the thickness shrinks. At offset
            // 0.5, in = 0.5^6 ≈ 0.0156 and out ≈ 0.9844, so the sum ≈ 1.969 and the scale ≈ 0.51.
            // At offset 0 and at offset 1 the sum is 1 and the scale is 1.
            float left = 1 - getIn(positionOffset);
            float right = getOut(positionOffset);
            return 1f / (left + right);
        }
    }

    static {
        // Runs once when the class loads, so fromId hands out these same two instances on every
        // call.
        SMOOTH = new AccelerateDecelerateInterpolation();
        LINEAR = new LinearInterpolation();
    }
}
