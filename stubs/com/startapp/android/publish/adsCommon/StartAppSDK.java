/* Stand-in for the StartApp ad SDK, an ad service: it initialises nothing and shows no ad. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * Initialises nothing, unlike StartApp.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
