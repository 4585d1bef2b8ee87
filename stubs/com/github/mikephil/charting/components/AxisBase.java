/* Stand-in for the chart library's axis base: typeface and grid lines. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class AxisBase {
    private Typeface typeface;
    private boolean drawGridLines = true;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
