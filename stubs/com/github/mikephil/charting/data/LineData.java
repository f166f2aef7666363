/* Stand-in for the chart library's line data: the x labels and the data sets. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    public final List<String> xVals;
    public final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
