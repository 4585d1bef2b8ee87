/* Stand-in for the chart library's YAxis under its shrunk name. */
package com.github.mikephil.charting.c;

public class g extends b {
    private int labelCount;
    private float spaceTop;

    /** Label count. */
    public void a(int count, boolean force) {
        labelCount = count;
    }

    /** Space above the top value, in percent. */
    public void a(float percent) {
        spaceTop = percent;
    }
}
