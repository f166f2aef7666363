/* Stand-in for the chart library's x axis, a renderer's setting: its position, text size, colour and flags are ignored. */
package com.github.mikephil.charting.components;

/**
 * Setters ignored here; MPAndroidChart applies them when drawing.
 */
public class XAxis {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }
}
