/* Stand-in for the chart library's easing options under their shrunk names. */
package com.github.mikephil.charting.a;

public class b {
    public enum b_2 {
        EaseInCubic
    }
}
