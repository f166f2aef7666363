/* Stand-in for the chart library's bar data set: its entries and label; the colour is ignored. */
package com.github.mikephil.charting.d;

import java.util.List;

public class b {

    public final List<c> entries;
    public final String label;

    public b(List<c> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void c(int color) {
    }
}
