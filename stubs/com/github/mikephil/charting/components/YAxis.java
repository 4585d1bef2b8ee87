/* Stand-in for the chart library's YAxis. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private int labelCount;
    private float spaceTop;

    /**
     * The count is stored as given and force is ignored; the library's YAxis clamps the count to 2
     * through 25 and keeps force.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    /** Space above the top value, in percent. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
