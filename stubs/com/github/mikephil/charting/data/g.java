/* Stand-in for the chart library's LineData under its shrunk name: x labels and one line. */
package com.github.mikephil.charting.data;

import java.util.List;

public class g {
    private final List<String> xVals;
    private final h dataSet;
    private boolean drawValues = true;

    public g(List<String> xVals, h dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /** Draw the values. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public h getDataSet() {
        return dataSet;
    }
}
