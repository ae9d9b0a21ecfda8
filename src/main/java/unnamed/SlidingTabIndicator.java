/*
 * Draws a colored bar under the selected tab title and a border along the bottom of a row of tab
 * title views. onPageScrolled stores the page index and the fraction scrolled toward the next
 * page, then asks for a redraw. onDraw slides the bar's edges and blends its color between the two
 * tabs by that fraction. Colors come from a custom colorizer when one is set, otherwise from a
 * default one that cycles its color array by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import lanvivel.commons.slidingtab.SlidingTabLayout;

/**
 * Sliding Tabs Indicators Bar View.
 */

public class SlidingTabIndicator extends LinearLayout {

    /**
     * Bar height in pixels is 3 dp, e.g. 6 px at density 2.
     */
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    /**
     * Set to 0 dp, so the border rectangle has no height.
     */
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private int selectedPosition;
    /**
     * Fraction, from 0 toward 1, of the scroll from selectedPosition to the next tab.
     */
    private float selectedTotal;

    private SlidingTabLayout.TabColorizer customColorizer;
    private final DefaultColorizer defaultColorizer;

    public SlidingTabIndicator(Context context) {
        this(context, null);
    }

    SlidingTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Alpha 38 of 255, about 15% opacity over the theme's foreground color.
        final int defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 38);

        defaultColorizer = new DefaultColorizer();

        // A single color, so every position maps to it until other colors are set.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);

        bottomBorderThickness = (int) (0.0F * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorThickness = (int) (density * 3.0F);
        selectedIndicatorPaint = new Paint();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        // onDraw uses these colors only while no custom colorizer is set.
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        selectedTotal = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null
                ? customColorizer
                : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index, or getChildAt returns null.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Blends only when partly scrolled and a next tab exists; the last tab's bar never
            // moves.
            if (selectedTotal > 0.0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The ratio weights nextColor, so at 0.25 the color is one quarter next tab
                    // and three quarters current tab.
                    color = blendColors(nextColor, color, selectedTotal);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // For example, with left 0, next left 200 and fraction 0.25: 0.25*200 + 0.75*0 =
                // 50.
                left = (int) (selectedTotal * nextTitle.getLeft() +
                        (1.0f - selectedTotal) * left);
                right = (int) (selectedTotal * nextTitle.getRight() +
                        (1.0f - selectedTotal) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The bar spans the bottom selectedIndicatorThickness pixels of the view.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Alpha is not blended, so Color.rgb gives an opaque result; channels truncate, e.g.
        // 255*0.25 = 63.75 becomes 63.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    static class DefaultColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        private DefaultColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap: with three colors, position 4 uses index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            // Keeps the given array itself, so later changes to it show on the next draw.
            indicatorColors = colors;
        }
    }
}
