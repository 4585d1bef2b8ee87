/* Stand-in for the chart library's LineDataSet. */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps the given entries and label; the colours it stores are never read.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int circleColor;
    private int color;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
