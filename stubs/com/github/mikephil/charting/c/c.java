/* Stand-in for the chart library's Legend under its shrunk name. */
package com.github.mikephil.charting.c;

import java.util.ArrayList;
import java.util.List;

public class c {
    private List<Integer> colors = new ArrayList<>();
    private boolean enabled;

    /** Custom colours. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** Drops the custom colours. */
    public void e() {
        colors = new ArrayList<>();
    }

    public void b(boolean enabled) {
        this.enabled = enabled;
    }
}
