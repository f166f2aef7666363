/* Stand-in for the chart library's y axis: only its side, AxisDependency, is used. */
package com.github.mikephil.charting.components;

public class YAxis {

    /**
     * MPAndroidChart also has RIGHT.
     */
    public enum AxisDependency { LEFT }
}
