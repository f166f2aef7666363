/* Stand-in for the chart library's y axis: only its side, enum a, is used. */
package com.github.mikephil.charting.c;

public class g {

    public enum a { LEFT }
}
