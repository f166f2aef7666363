/* Stand-in for Google Analytics' GoogleAnalytics, an analytics service: it keeps what it is told and sends nothing. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    int dispatchPeriodSeconds;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Only stored; Google Analytics uses it to schedule sending hits.
     */
    public void setLocalDispatchPeriod(int dispatchPeriodSeconds) {
        this.dispatchPeriodSeconds = dispatchPeriodSeconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
