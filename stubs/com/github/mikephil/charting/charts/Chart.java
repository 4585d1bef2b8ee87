/*
 * Stand-in for the chart library's chart view (a renderer that no registry serves): it keeps the
 * data and settings it is given, so that a screen or a check can read what would be drawn, and
 * draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;

public class Chart<T> extends View {
    private T data;
    private String description;
    private boolean drawGridBackground = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** Animates over durationMs: nothing is drawn, so nothing moves. */
    public void animateY(int durationMs, Easing.EasingOption easing) {
    }
}
