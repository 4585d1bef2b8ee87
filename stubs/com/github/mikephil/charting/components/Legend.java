/* Stand-in for the chart library's Legend. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the colours and the enabled flag; nothing reads or draws them.
 */
public class Legend {
    private List<Integer> colors = new ArrayList<>();
    private boolean enabled;

    public void setComputedColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Drops the colours. */
    public void resetCustom() {
        colors = new ArrayList<>();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
