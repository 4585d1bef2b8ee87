/*
 * Stand-in for the chart library's chart view (a renderer that no registry serves): it keeps the
 * data and settings it is given, so that a screen or a check can read what would be drawn, and
 * draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

    /** Clears the data. */
    public void t() {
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
    public void a(int durationMs, com.github.mikephil.charting.a.b.b_2 easing) {
    }
}
