// Stand-in for the ad network SDK's manager: it serves no ad and grants no coins, it only logs each call.
package com.inappertising.ads;

import android.app.Activity;
import android.util.Log;

public class SDKManager {
    static final String TAG = "AdsStandIn";
    private static final SDKManager instance = new SDKManager();

    public static SDKManager get() {
        return instance;
    }

    public void showIncentAppWall(Activity activity, boolean incent, String title, boolean closable, String currency) {
        Log.i(TAG, "showIncentAppWall(" + title + ", " + currency + "): no app wall here, no coins granted");
    }

    public void preloadFullscreenAd(Activity activity) {
        Log.i(TAG, "preloadFullscreenAd: no ad here");
    }

    public void showFullscreenAd(Activity activity) {
        Log.i(TAG, "showFullscreenAd: no ad here");
    }
}
