/* Stand-in for the chart library's colour table under its shrunk name. */
package com.github.mikephil.charting.i;

public class a {
    public static final int[] d = {0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A961F, 0xFFB36435};
}
