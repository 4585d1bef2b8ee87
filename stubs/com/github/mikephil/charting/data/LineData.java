/* Stand-in for the chart library's LineData: x labels and one line. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final LineDataSet dataSet;
    private boolean drawValues = true;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /**
     * The flag is only stored here; the library passes it on to the data set.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
