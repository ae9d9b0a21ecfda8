/*
 * Draws a coloured bar beneath its row of tab views. The bar slides and blends between the
 * selected tab and the next as setScrollPosition reports scrolling. Bar colours come from a custom
 * colorizer when one is set, otherwise from the built-in cycling colorizer, and setting plain
 * colours drops the custom one. A full-width bottom border is painted after the bar. Each setter
 * invalidates the view so it redraws.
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
 * Tab strip that draws an indicator under the selected tab and a bottom border.
 * <p/>
 * The indicator colors come from a {@link lanvivel.commons.slidingtab.SlidingTabLayout.TabColorizer} or
 * from colors set with {@link #setSelectedIndicatorColors(int...)}.
 */
public class TabIndicator extends LinearLayout {
    /**
     * Alpha 0x26 is 38 of 255, about 15% opacity over the theme foreground colour.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33b5e5;
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;

    private final int indicatorHeight;
    private final Paint bottomBorderPaint;
    private final Paint indicatorPaint;

    private final int indicatorThickness;

    private final SimpleTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer colorizer;

    private int position;

    private float positionOffset;

    public TabIndicator(Context context) {
        this(context, null);
    }

    TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        // Dips times density give pixels; with 0 dips this stays 0 at any density, so the bottom
        // border strip has zero height.
        int bottomBorderHeight =  (int)(DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        final int bottomBorderColor =  withAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        indicatorHeight = bottomBorderHeight;

        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        // 3 dips give 6 px at density 2, truncated toward zero on other densities.
        indicatorThickness = (int)(SELECTED_INDICATOR_THICKNESS_DIPS * density);
        indicatorPaint = new Paint();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        colorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer so these colours take effect.
     */
    public void setSelectedIndicatorColors(int... colors) {
        colorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    /**
     * onDraw reads position as a child index and positionOffset as the fraction of the way toward
     * the next child.
     */
    public void setScrollPosition(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final SlidingTabLayout.TabColorizer tabColorizer = (colorizer != null) ? colorizer : defaultColorizer;

        if (childCount > 0) {
            // position must be a valid child index, since getChildAt returns null otherwise.
            final View selectedTitle = getChildAt(position);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(position);

            // Interpolates only while partway toward a next tab that exists; the last tab has no
            // next.
            if ((positionOffset > 0.f) && (position < (getChildCount() - 1))) {

                int nextColor = tabColorizer.getIndicatorColor(position + 1);
                if (color != nextColor) {
                    // The ratio weights the first argument, so offset 0 keeps the current colour
                    // and offset 1 gives the next.
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(position + 1);
                // Edges blend linearly: offset 0.25 with left 0 and next left 200 gives 50.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - indicatorThickness, right,
                    height, indicatorPaint);
        }

        // The border spans the whole width, is indicatorHeight pixels tall, and is drawn after the
        // bar.
        canvas.drawRect(0, height - indicatorHeight, getWidth(), height, bottomBorderPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        // Casting the byte to int keeps 0x26 as 38, since it is positive.
        return Color.argb((int)alpha, Color.red(color),
                Color.green(color), Color.blue(color));
    }

    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1.f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

        // Channels are blended separately and truncated. Alpha is dropped, so the result is
        // opaque.
        return Color.rgb((int)r, (int)g, (int)b);
    }

    /**
     * Colorizer that cycles through a fixed set of indicator colors.
     */
    static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        private SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Cycles by modulo, so with three colours position 4 uses index 1. An empty array
            // makes the modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        void setColors(int... colors) {
            // Keeps the varargs array itself, not a copy.
            this.indicatorColors = colors;
        }

    }
}
