/* Stand-in for the chart library's line chart, a renderer: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Ignored, unlike MPAndroidChart, which draws the chart border.
     */
    public void setDrawBorders(boolean drawBorders) {
    }
}
