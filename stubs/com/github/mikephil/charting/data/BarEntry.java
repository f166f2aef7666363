/* Stand-in for the chart library's bar entry: a value at an x index. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float value, int xIndex) {
        super(value, xIndex);
    }
}
