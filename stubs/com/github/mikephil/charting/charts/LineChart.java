/* Stand-in for the chart library's line chart, a renderer: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.d.i;

public class LineChart extends Chart<i> {

    private final f xAxis = new f();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public f getXAxis() {
        return xAxis;
    }

    public void setDrawBorders(boolean drawBorders) {
    }
}
