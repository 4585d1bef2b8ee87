/* Stand-in for the chart library's BarDataSet under its shrunk name. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<BarEntry> entries;
    private String label;
    private List<Integer> colors = new ArrayList<>();
    private float barSpacePercent;
    private int highlightColor;
    private boolean drawValues = true;

    public b(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Resets the colours. */
    public void f() {
        colors = new ArrayList<>();
    }

    /** Space between bars, in percent. */
    public void a(float barSpacePercent) {
        this.barSpacePercent = barSpacePercent;
    }

    /** One colour a bar. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    public void a(String label) {
        this.label = label;
    }

    /** Highlight colour. */
    public void a(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /** Draw the values. */
    public void b(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public String getLabel() {
        return label;
    }
}
