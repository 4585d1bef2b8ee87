/* Stand-in for the chart library's XAxis under its shrunk name; f.a is where its labels go. */
package com.github.mikephil.charting.c;

public class f extends b {
    private a position = a.TOP;

    public void a(a position) {
        this.position = position;
    }

    public enum a {
        TOP, BOTTOM
    }
}
