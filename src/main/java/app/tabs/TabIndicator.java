/*
 * LinearLayout that holds the tab views and paints decorations around them: a sliding selection
 * indicator, an optional overline and underline across the full width, and dividers between tabs.
 * The constructor reads the SmartTabLayout styled attributes, falling back to density-scaled sizes
 * and colours based on the theme foreground, and stores them in final fields. updatePosition
 * records the pager's position and offset and then invalidates. drawIndicator then slides the
 * indicator between the current tab and the next using the chosen Interpolation, blending the
 * colours.
 */
package app.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabIndicator extends LinearLayout {

    private final static boolean DEFAULT_IS_ALWAYS_IN_CENTER = false;
    private final static boolean DEFAULT_IS_WITHOUT_PADDING = false;
    private final static boolean DEFAULT_IS_DRAW_IN_FRONT = false;
    private final static boolean DEFAULT_IS_DRAW_AFTER_TAB = false;
    /**
     * fromId maps 0 to Interpolation.SMOOTH.
     */
    private final static int DEFAULT_INDICATOR_INTERPOLATION = 0;
    /**
     * 0 hits the default branch of the gravity switch in drawIndicator, which places the indicator
     * at the bottom.
     */
    private final static int DEFAULT_INDICATOR_GRAVITY = 0;
    /**
     * -1 makes the indicator span the whole tab. Any other nonzero value is a width in pixels
     * centred on the tab, and 0 hides the indicator.
     */
    private final static int DEFAULT_INDICATOR_WIDTH = -1;

    /**
     * Alpha out of 255 applied to the theme foreground colour. 38 gives about 15% opacity.
     */
    private final static byte DEFAULT_OVERLINE_COLOR_ALPHA = 38;
    private final static byte DEFAULT_UNDERLINE_COLOR_ALPHA = 38;
    private final static byte DEFAULT_DIVIDER_COLOR_ALPHA = 32;

    /**
     * Colour source used whenever tabColorizer is null. It is built from the styled indicator and
     * divider colours.
     */
    public final ColorSet defaultColorizer;

    public final Paint indicatorPaint;
    public final Paint dividerPaint;
    public final Paint linePaint;

    /**
     * When set, it replaces defaultColorizer. drawIndicator casts it to ColorSet, so it must be
     * one.
     */
    public SmartTabLayout.TabColorizer tabColorizer;

    /**
     * Divider height as a fraction of the view height. It is clamped to 0..1 at draw time.
     */
    public final float dividerHeightFraction;

    public final int gravity;

    /**
     * When true, the overline and underline are painted before the indicator, which then covers
     * them. Otherwise they are painted after it, on top.
     */
    public final boolean inFront;
    /**
     * Passed to ViewEdges when the tab edges are measured for the indicator.
     */
    public final boolean withoutPadding;
    public final boolean alwaysInCenter;
    public final boolean drawAfterTab;

    /**
     * Indicator thickness in pixels. A value of 0 or less skips the indicator.
     */
    public final int indicatorThickness;
    public final int indicatorWidth;
    /**
     * A value above 0 switches the indicator to a rounded rectangle.
     */
    public final float cornerRadius;

    public final int overlineThickness;
    public final int overlineColor;

    public final int underlineThickness;
    public final int underlineColor;

    public final int dividerThickness;

    /**
     * Index of the tab the pager scroll starts from. drawIndicator reads the child at this index.
     */
    public int position;
    /**
     * Fraction of the way toward the tab at position + 1. A value of 0 means the pager rests on
     * position.
     */
    public float positionOffset;
    /**
     * Last position reached with an offset of exactly 0.
     */
    public int settledPosition;

    /**
     * Reused for each indicator draw, so no rectangle is allocated per frame.
     */
    public final RectF rect = new RectF();
    public Interpolation interpolation;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context);

        // A ViewGroup skips onDraw by default. Clearing this flag lets onDraw run, so the
        // decorations can be painted beneath the tabs.
        setWillNotDraw(false);

        // Converts the dp defaults to pixels. For example, density 2 gives an 16 px indicator, a 4
        // px underline and a 2 px divider.
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The RGB of the theme's foreground colour, given a low alpha, becomes the default colour
        // of the lines and dividers.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int baseColor = outValue.data;
        // Indicator colour used when neither indicator colour attribute is set.
        int colorSelected = Color.argb(0xff, 0x33, 0xb5, 0xe5);

        int defaultInterpolation = DEFAULT_INDICATOR_INTERPOLATION;

        int defaultIndicatorWidth = DEFAULT_INDICATOR_WIDTH;
        int defaultIndicatorThickness = (int) (8 * density);
        float defaultIndicatorCornerRadius = 0 * density;

        int defaultOverlineThickness = (int) (0 * density);
        int defaultOverlineColor = withAlpha(baseColor, DEFAULT_OVERLINE_COLOR_ALPHA);

        int defaultUnderlineThickness = (int) (2 * density);
        int defaultUnderlineColor = withAlpha(baseColor, DEFAULT_UNDERLINE_COLOR_ALPHA);

        int defaultDividerThickness = (int) (1 * density);
        int defaultDividerColor = withAlpha(baseColor, DEFAULT_DIVIDER_COLOR_ALPHA);

        // Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);

        final boolean alwaysInCenter = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter,
                DEFAULT_IS_ALWAYS_IN_CENTER);
        final boolean withoutPadding = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding,
                DEFAULT_IS_WITHOUT_PADDING);
        final boolean inFront = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorInFront,
                DEFAULT_IS_DRAW_IN_FRONT);
        final int indicatorInterpolation = a.getInt(
                R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation,
                defaultInterpolation);
        final int gravity = a.getInt(
                R.styleable.stl_SmartTabLayout_stl_indicatorGravity,
                DEFAULT_INDICATOR_GRAVITY);

        final int indicatorColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_indicatorColor,
                colorSelected);
        // -1 marks that no colour array resource was given, and the single colour is used instead.
        final int indicatorColors = a.getResourceId(
                R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);

        final int indicatorThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_indicatorThickness,
                defaultIndicatorThickness);
        // getLayoutDimension also accepts match_parent, which is -1 and so means the full tab
        // width.
        final int indicatorWidth = a.getLayoutDimension(
                R.styleable.stl_SmartTabLayout_stl_indicatorWidth,
                defaultIndicatorWidth);
        final float cornerRadius = a.getDimension(
                R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius,
                defaultIndicatorCornerRadius);

        final int overlineColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_overlineColor,
                defaultOverlineColor);
        final int overlineThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_overlineThickness,
                defaultOverlineThickness);

        final int underlineColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_underlineColor,
                defaultUnderlineColor);
        final int underlineThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_underlineThickness,
                defaultUnderlineThickness);

        final int dividerColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_dividerColor,
                defaultDividerColor);
        final int dividerColors = a.getResourceId(
                R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
        final int dividerThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_dividerThickness,
                defaultDividerThickness);
        final boolean drawAfterTab = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab,
                DEFAULT_IS_DRAW_AFTER_TAB);

        // Every attribute is read above because none may be read once the array is recycled.
        a.recycle();

        // Each colour list is either a one-element array with the single colour or the referenced
        // integer array. Drawing indexes both modulo their length.
        final int[] indicatorColorsList =
                indicatorColors == -1 ? new int[]{ indicatorColor } : getResources().getIntArray(indicatorColors);
        final int[] dividerColorsList =
                dividerColors == -1 ? new int[]{ dividerColor } : getResources().getIntArray(dividerColors);

        defaultColorizer = new ColorSet();
        defaultColorizer.setIndicatorColors(indicatorColorsList);
        defaultColorizer.setDividerColors(dividerColorsList);

        this.overlineThickness = overlineThickness;
        this.overlineColor = overlineColor;

        this.underlineThickness = underlineThickness;
        this.underlineColor = underlineColor;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.alwaysInCenter = alwaysInCenter;
        this.withoutPadding = withoutPadding;
        this.inFront = inFront;
        this.indicatorThickness = indicatorThickness;
        this.indicatorWidth = indicatorWidth;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.cornerRadius = cornerRadius;
        this.gravity = gravity;

        this.dividerHeightFraction = 0.5f;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dividers are drawn as lines, so the stroke width sets their thickness.
        dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;

        this.drawAfterTab = drawAfterTab;

        // An unknown interpolation id throws IllegalArgumentException here and fails construction.
        interpolation = Interpolation.fromId(indicatorInterpolation);
    }

    /**
     * Keeps the RGB of color and replaces its alpha with the given value.
     */
    public static int withAlpha(int color, byte alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    // Linear blend: color1 weighted by ratio, color2 by the rest
    private static int blendColors(int color1, int color2, float ratio) {
        // The result is opaque because both inputs lose their alpha. For example, with ratio 0.25,
        // red (255,0,0) as color1 and blue (0,0,255) as color2 give (63,0,191).
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color2) * inverseRatio) + (Color.red(color1) * ratio);
        float g = (Color.green(color2) * inverseRatio) + (Color.green(color1) * ratio);
        float b = (Color.blue(color2) * inverseRatio) + (Color.blue(color1) * ratio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The tabs are drawn first, so an indicator drawn here lies on top of them.
        super.dispatchDraw(canvas);

        if (drawAfterTab) {
            drawIndicator(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // onDraw runs before the children are dispatched, so the decorations drawn here lie under
        // the tab views.
        if (!drawAfterTab) {
            drawIndicator(canvas);
        }
    }

    public void updatePosition(int position, float positionOffset) {

        this.position = position;
        this.positionOffset = positionOffset;

        // settledPosition changes only when the scroll rests exactly on a page.
        if (positionOffset == 0.f && settledPosition != this.position) {
            this.settledPosition = this.position;
        }

        // Schedules a redraw, which runs drawIndicator again through onDraw or dispatchDraw.
        invalidate();
    }

    public final void drawIndicator(Canvas canvas) {

        final int height = getHeight();
        final int width = getWidth();
        final int childCount = getChildCount();

        // The colorizer is chosen on every draw, so assigning tabColorizer takes effect on the
        // next invalidate.
        final SmartTabLayout.TabColorizer colorizer = tabColorizer == null
                ? defaultColorizer
                : tabColorizer;
        final boolean rtlMode = ViewEdges.isLayoutRtl(this);

        if (inFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }

        // Draw the indicator;
        if (childCount > 0) {
            // When any children exist, position must index one of them.
            View selectedTitle = getChildAt(position);

            int selectedLeft = ViewEdges.getStart(selectedTitle, withoutPadding);
            int selectedRight = ViewEdges.getEnd(selectedTitle, withoutPadding);

            // In right-to-left layouts the start edge lies on the right, so the two edges swap.
            int left = rtlMode ? selectedRight : selectedLeft;
            int right = rtlMode ? selectedLeft : selectedRight;

            int[] indicatorColors = ((ColorSet) colorizer).indicatorColors;
            // Colours repeat by tab index. With two colours, tab 3 uses colour 1.
            int color = indicatorColors[position % indicatorColors.length];

            float thickness = indicatorThickness;

            // Interpolation runs only mid-scroll and only when a next tab exists.
            if (positionOffset > 0.f && position < (getChildCount() - 1)) {

                int nextColor = indicatorColors[(position + 1) % indicatorColors.length];
                if (color != nextColor) {
                    // The next tab's colour is weighted by the offset. At 0.3 the result is 30%
                    // next colour and 70% current colour.
                    color = blendColors(nextColor, color, positionOffset);
                }
                // Draw the selection partway between the tabs
                float offsetIn = interpolation.getIn(positionOffset);
                // The in fraction drives the edge nearer the next tab, and the out fraction drives
                // the far edge.
                float offsetOut = interpolation.getOut(positionOffset);

                View nextTitle = getChildAt(position + 1);

                int nextLeft = ViewEdges.getStart(nextTitle, withoutPadding);
                int nextRight = ViewEdges.getEnd(nextTitle, withoutPadding);

                if (rtlMode) {
                    // The same blend as the left-to-right branch, with the right edge taking
                    // offsetIn because the start edge is on the right.
                    right = (int) ((offsetIn * nextLeft) + ((1.0f - offsetIn) * right));
                    left = (int) ((offsetOut * nextRight) + ((1.0f - offsetOut) * left));
                } else {
                    // Example with tab 0 at 0..100, tab 1 at 100..220 and LINEAR at 0.5: left = 50
                    // and right = 160. SMOOTH at 0.5 gives left = 1 and right = 218, so the bar
                    // stretches across both tabs.
                    left = (int) ((offsetIn * nextLeft) + ((1.0f - offsetIn) * left));
                    right = (int) ((offsetOut * nextRight) + ((1.0f - offsetOut) * right));
                }

                // Only the drawn thickness scales. The placement below uses indicatorThickness, so
                // the bar thins around a fixed centre line.
                thickness *= interpolation.getScale(positionOffset);
            }

            // When this check fails, the indicator is skipped, but the lines and dividers are
            // still drawn.
            if (indicatorThickness > 0 && indicatorWidth != 0) {

                // 1: top, 2: center, otherwise bottom
                float pos;
                switch (gravity) {
                    // pos is the bar's centre line. Top gravity puts it half a thickness below the
                    // top edge so the whole bar stays visible.
                    case 1:  pos = indicatorThickness / 2.f; break;
                    case 2:  pos = height / 2.f; break;
                    default: pos = height - indicatorThickness / 2.f; break;
                }

                float top = pos - (thickness / 2.f);
                float bottom = pos + (thickness / 2.f);

                indicatorPaint.setColor(color);
                if (indicatorWidth == -1) {
                    rect.set(left, top, right, bottom);
                } else {
                    // Centres a fixed width in the span. For example, with left 0, right 120 and
                    // width 40, the inset is 40 and the bar covers 40..80.
                    float inset = (Math.abs(left - right) - indicatorWidth) / 2.f;
                    rect.set(left + inset, top, right - inset, bottom);
                }

                if (cornerRadius > 0) {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, indicatorPaint);
                } else {
                    canvas.drawRect(rect, indicatorPaint);
                }
            }
        }

        // Lines painted after the indicator cover it where they overlap.
        if (!inFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }

        // Draw the dividers;
        if (dividerThickness > 0) {

            // For example, height 48 with fraction 0.5 gives a 24 px divider running from 12 to
            // 36.
            int dividerHeightPx = (int) (Math.min(Math.max(0.f, dividerHeightFraction), 1.f) * height);

            SmartTabLayout.TabColorizer dividerColorizer = tabColorizer == null
                    ? defaultColorizer
                    : tabColorizer;
            int separatorTop = (height - dividerHeightPx) / 2;
            int separatorBottom = separatorTop + dividerHeightPx;

            // There is one divider after each tab except the last, so there are none when there
            // are fewer than two tabs.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                int right = ViewEdges.getEnd(child, false);
                int marginEnd = ViewEdges.getMarginEnd(child);

                // The divider sits beyond the child's end margin, on whichever side the end lies
                // for the layout direction.
                int separatorX = rtlMode
                        ? right - marginEnd
                        : right + marginEnd;

                int[] dividerColors = ((ColorSet) dividerColorizer).dividerColors;
                // Divider colours repeat by index, in the same way as the indicator colours.
                dividerPaint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawLine(separatorX, separatorTop, separatorX,
                        separatorBottom, dividerPaint);
            }
        }
    }

    public final void drawOverline(Canvas canvas, int left, int right) {

        // Skipped when the thickness is 0 or less, which is the default.
        if (overlineThickness <= 0) {
            return;
        }

        linePaint.setColor(overlineColor);
        // A band across the top of the given span, overlineThickness pixels tall.
        canvas.drawRect(left, 0, right, overlineThickness, linePaint);
    }

    public final void drawUnderline(Canvas canvas, int left, int right, int height) {

        if (underlineThickness <= 0) {
            return;
        }

        linePaint.setColor(underlineColor);
        // A band filling the bottom underlineThickness pixels of the view.
        canvas.drawRect(left, height - underlineThickness, right, height, linePaint);
    }

    /**
     * Holds the two colour arrays and wraps any position by modulo. Both arrays must be set and
     * non-empty before drawing, since a modulo by zero length throws ArithmeticException.
     */
    public static class ColorSet implements SmartTabLayout.TabColorizer {
        @Override
        public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }
        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
        public void setDividerColors(int... colors) {
            // Stores the array reference that is passed in.
            dividerColors = colors;
        }
        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        public int[] indicatorColors;
        public int[] dividerColors;
    }
}
