/* Stand-in for the chart library's LineDataSet under its shrunk name. */
package com.github.mikephil.charting.data;

import java.util.List;

public class h {
    private final List<Entry> entries;
    private final String label;
    private int circleColor;
    private int color;

    public h(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Circle colour. */
    public void h(int color) {
        circleColor = color;
    }

    /** Line colour. */
    public void e(int color) {
        this.color = color;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
