/* Stand-in for the chart library's bar data set: its entries and label; the colour is ignored. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    public final List<BarEntry> entries;
    public final String label;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * Ignored; MPAndroidChart colours bars with it.
     */
    public void setColor(int color) {
    }
}
