/* Stand-in for the chart library's bar chart, with its legend and axes: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.data.a;

public class BarChart extends Chart<a> {
    private final c legend = new c();
    private final f xAxis = new f();
    private final com.github.mikephil.charting.c.g axisLeft = new com.github.mikephil.charting.c.g();
    private final com.github.mikephil.charting.c.g axisRight = new com.github.mikephil.charting.c.g();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public c getLegend() {
        return legend;
    }

    public f getXAxis() {
        return xAxis;
    }

    public com.github.mikephil.charting.c.g getAxisLeft() {
        return axisLeft;
    }

    public com.github.mikephil.charting.c.g getAxisRight() {
        return axisRight;
    }
}
