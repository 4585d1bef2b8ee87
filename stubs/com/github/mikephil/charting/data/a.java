/* Stand-in for the chart library's BarData under its shrunk name: x labels and bar sets. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class a {
    private final List<String> xVals;
    private final List<b> dataSets;
    private Typeface typeface;
    private int valueTextColor;
    private boolean drawValues = true;

    public a(List<String> xVals, List<b> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Value text colour. */
    public void b(int color) {
        valueTextColor = color;
    }

    /** Draw the values. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<b> getDataSets() {
        return dataSets;
    }
}
