/* Stand-in for the chart library's bar data: the x labels and the data sets; the value text size is ignored. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    public final List<String> xVals;
    public final List<BarDataSet> dataSets;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /**
     * Ignored; MPAndroidChart applies it to value labels.
     */
    public void setValueTextSize(float valueTextSize) {
    }
}
