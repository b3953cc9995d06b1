/*
 * Handles package-install broadcasts. If the installed package is marked true in either of two
 * JSON maps kept by SharedPrefs (the app-wall map or the promo map), it sets that mark to false
 * and sends an install event to the ad tracker. Because the mark is cleared, a repeat broadcast
 * for the same package reports nothing.
 */
package guide.minecraft.skins.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inappertising.ads.tracking.ModernTracker;

import guide.minecraft.skins.analytics.AnalyticsHelper;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;

import org.json.JSONObject;

public class AppInstallingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ||
                intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            try {
                // The data string looks like "package:com.example.app", so splitting on ":" and
                // taking index 1 gives "com.example.app".
                String pkgName = intent.getDataString().split(":", -1)[1];
                JSONObject package4Install = new JSONObject(sharedPrefs.getPackages4Install());
                // getBoolean throws for a package with no entry, so installs of unlisted packages
                // fall into the catch and send no event.
                boolean isPackage = package4Install.getBoolean(pkgName);
                if (isPackage) {
                    sharedPrefs.setPackages4Install(pkgName, false);
                    ModernTracker.getInstance(context)
                            .sendEvent(ModernTracker.TrackEvent.INSTALL,
                                    AnalyticsHelper.constructParamsAppWall(context));
                }

            } catch (Exception e) {

            }

            // A separate try lets the promo check run even when the first block threw.
            try {
                String pkgName = intent.getDataString().split(":", -1)[1];
                JSONObject package4Install = new JSONObject(sharedPrefs.getPackages4InstallPromo());
                boolean isPackage = package4Install.getBoolean(pkgName);
                if (isPackage) {
                    sharedPrefs.setPackages4InstallPromo(pkgName, false);
                    ModernTracker.getInstance(context)
                            .sendEvent("PROMO_INSTALL",
                                    AnalyticsHelper.constructParamsAppWall(context));
                }

            } catch (Exception e) {

            }
        }
    }
}
