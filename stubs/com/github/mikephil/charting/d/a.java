/* Stand-in for the chart library's bar data: the x labels and the data sets; the value text size is ignored. */
package com.github.mikephil.charting.d;

import java.util.List;

public class a {

    public final List<String> xVals;
    public final List<b> dataSets;

    public a(List<String> xVals, List<b> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void a(float valueTextSize) {
    }
}
