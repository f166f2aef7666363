/* Stand-in for the chart library's chart view, a renderer: it keeps the data it is given, ignores its display settings and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart<D> extends View {

    private D data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        // Stores the data only; MPAndroidChart also prepares it for drawing, while nothing is
        // drawn here.
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void setDescription(String description) {
    }

    public void setVisibleXRange(float range) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    /** Animation over the given milliseconds on each axis: there is nothing to animate. */
    public void animateXY(int durationX, int durationY) {
    }

    /** Scrolls the view to the given x index: nothing is drawn, so it is ignored. */
    public void moveViewToX(float xIndex) {
    }
}
