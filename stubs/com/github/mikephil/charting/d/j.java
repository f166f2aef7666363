/* Stand-in for the chart library's line data set: its entries and label; the drawing settings are ignored. */
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.c.g;

import java.util.List;

public class j {

    public final List<h> entries;
    public final String label;

    public j(List<h> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void a(g.a axis) {
    }

    public void c(int color) {
    }

    public void f(int circleColor) {
    }

    public void b(float lineWidth) {
    }

    public void c(float circleRadius) {
    }

    public void a(float valueTextSize) {
    }
}
