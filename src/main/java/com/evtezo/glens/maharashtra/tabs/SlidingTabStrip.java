/*
 * A horizontal row of tab title views that draws a coloured underline beneath the selected title
 * and a border line along its bottom edge. onViewPagerPageChanged stores the page index and the
 * fractional scroll offset, then asks for a redraw. onDraw uses the offset to slide the underline
 * toward the next title and to blend its colour. Colours come from a custom TabColorizer when one
 * is set, otherwise from an internal colorizer that cycles through an array.
 * setSelectedIndicatorColors drops the custom one.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    private final Paint bottomBorderPaint;
    private final Paint selectedIndicatorPaint;
    private final SimpleTabColorizer defaultColorizer;
    private final int bottomBorderThickness;
    private final int selectedIndicatorThickness;
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int selectedPosition;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing that flag makes the underline and border get
        // drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // Bottom border

        int colorForeground = 0;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        colorForeground = typedValue.data;

        // Zero times any density is 0 pixels, so the border rectangle drawn in onDraw has no
        // height.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        // Alpha 0x26 is 38 of 255, about 15% opacity of the theme's foreground colour.
        bottomBorderPaint.setColor(setColorAlpha(colorForeground, (byte) 0x26));


        // Selected indicator

        defaultColorizer = new SimpleTabColorizer();
        // With one colour in the array, getIndicatorColor returns it for every position.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);

        // 3 dp in pixels; at density 2.0 this gives 6 px.
        selectedIndicatorThickness = (int) (3 * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * Returns {@code color} with its alpha replaced by {@code alpha}.
     */
    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blends {@code color1} and {@code color2}; a ratio of 1.0 gives {@code color1}, 0.0 gives {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted average. With ratio 0.25, a red of 200 in color1 and 0 in
        // color2 gives 50. The result is always fully opaque, because Color.rgb is used.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Stores the page index and how far the scroll has moved toward the next page, then schedules
     * onDraw.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition has to index an existing child here, because its bounds are read
            // directly.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation happens only during a scroll and only when a next title exists, so the
            // last tab's underline never slides.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The arguments put the next colour first. At offset 0.25 the colour is 25%
                    // next tab and 75% current tab.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges: a current left of 0, a next left of 200 and
                // an offset of 0.5 give 100.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The underline is a rectangle selectedIndicatorThickness pixels tall, touching the
            // bottom edge.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // The modulo makes the colours repeat across tabs; with two colours, position 3 uses
            // colors[1].
            return colors[position % colors.length];
        }

        void setIndicatorColors(int... colors) {
            this.colors = colors;
        }
    }
}
