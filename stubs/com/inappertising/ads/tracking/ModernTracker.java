// Stand-in for the ad network SDK's event tracker: it sends nothing anywhere, it logs each event with its parameters.
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker {
    public static final String TAG = "TrackerStandIn";
    private static final ModernTracker instance = new ModernTracker();

    public enum TrackEvent {
        INSTALL
    }

    public static ModernTracker getInstance(Context context) {
        return instance;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        sendEvent(event.name(), params);
    }
}
