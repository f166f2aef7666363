/* Stand-in for the chart library's bar chart, a renderer: see Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHighlightArrow(boolean drawArrow) {
    }

    /**
     * Ignored; MPAndroidChart uses it to place labels.
     */
    public void setDrawValueAboveBar(boolean aboveBar) {
    }
}
