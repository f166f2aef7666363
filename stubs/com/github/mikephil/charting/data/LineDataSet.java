/* Stand-in for the chart library's line data set: its entries and label; the drawing settings are ignored. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Drawing setters below are ignored; MPAndroidChart applies them when rendering the line.
 */
public class LineDataSet {

    public final List<Entry> entries;
    public final String label;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency axis) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int circleColor) {
    }

    public void setLineWidth(float lineWidth) {
    }

    public void setCircleRadius(float circleRadius) {
    }

    public void setValueTextSize(float valueTextSize) {
    }
}
