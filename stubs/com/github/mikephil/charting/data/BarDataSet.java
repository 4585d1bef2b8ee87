/* Stand-in for the chart library's BarDataSet. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private String label;
    /**
     * The list starts empty here; the library's data set starts with one default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private float barSpacePercent;
    private int highlightColor;
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Resets the colours. */
    public void resetColors() {
        colors = new ArrayList<>();
    }

    /** Space between bars, in percent. */
    public void setBarSpacePercent(float barSpacePercent) {
        this.barSpacePercent = barSpacePercent;
    }

    /** One colour a bar. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHighLightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setDrawValues(boolean drawValues) {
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
