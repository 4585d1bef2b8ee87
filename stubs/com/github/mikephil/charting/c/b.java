/* Stand-in for the chart library's axis base under its shrunk name: typeface and grid lines. */
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class b {
    private Typeface typeface;
    private boolean drawGridLines = true;

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Draw grid lines. */
    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
