/* Stand-in for the chart library's easing options. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInCubic
    }
}
