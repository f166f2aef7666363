/* Stand-in for StartApp's interstitial ad, an ad service: no ad is ever loaded or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean isReady() {
        // Always false here; StartApp returns true once loaded.
        return false;
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
