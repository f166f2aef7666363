/* Stand-in for the chart library's line data: the x labels and the data sets. */
package com.github.mikephil.charting.d;

import java.util.List;

public class i {

    public final List<String> xVals;
    public final List<j> dataSets;

    public i(List<String> xVals, List<j> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
