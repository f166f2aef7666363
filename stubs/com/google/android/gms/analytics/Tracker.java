/* Stand-in for Google Analytics' Tracker, an analytics service: it keeps what it is told and sends nothing. */
package com.google.android.gms.analytics;

/**
 * Setters only store values; the real Tracker applies them to reporting.
 */
public class Tracker {

    final String trackingId;
    String screenName;
    boolean[] flags = new boolean[3];

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableExceptionReporting(boolean enabled) {
        flags[0] = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        flags[1] = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        flags[2] = enabled;
    }
}
