/* Stand-in for the chart library's x axis, a renderer's setting: its position, text size, colour and flags are ignored. */
package com.github.mikephil.charting.c;

public class f {

    public enum a { BOTTOM }

    public void a(a position) {
    }

    public void a(float textSize) {
    }

    public void a(int textColor) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }
}
