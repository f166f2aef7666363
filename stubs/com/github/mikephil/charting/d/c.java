/* Stand-in for the chart library's bar entry: a value at an x index. */
package com.github.mikephil.charting.d;

public class c extends h {

    public c(float value, int xIndex) {
        super(value, xIndex);
    }
}
