/* Stand-in for the chart library's BarData: x labels and bar sets. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private Typeface typeface;
    private int valueTextColor;
    private boolean drawValues = true;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The colour is only stored here; the library's BarData passes it on to every data set.
     */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
