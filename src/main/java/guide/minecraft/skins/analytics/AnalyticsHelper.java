/*
 * Builds string maps of values read from the app's string resources, for use as analytics
 * parameters. The ad-aware overload starts from the base map and adds a placement key. The app
 * wall variant writes the same five base entries itself and tags the request type.
 */
package guide.minecraft.skins.analytics;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;

import guide.minecraft.skins.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    /**
     * Delegates to the one-argument overload so the base keys stay the same, then adds placement.
     * A null placement key is stored as a null value, since HashMap accepts it.
     */
    public static Map<String, String> constructParams(Context context, AdParameters params) {
        Map<String, String> analyticsParams = constructParams(context);
        analyticsParams.put("placement", params.getPlacementKey());
        return analyticsParams;
    }

    /**
     * Returns a new mutable map on each call, so a caller can add keys without affecting any other
     * caller.
     */
    public static Map<String, String> constructParams(Context context) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put("aff", context.getString(R.string.aff_id));
        analyticsParams.put("pub", context.getString(R.string.user_id));
        analyticsParams.put("app", context.getString(R.string.app_key));
        analyticsParams.put("market", context.getString(R.string.market));
        analyticsParams.put("created_date", context.getString(R.string.created_date));
        return analyticsParams;
    }

    /**
     * Writes the same five keys as constructParams(Context) plus request_type, but without
     * delegating, so a key added to one method is not picked up by the other.
     */
    public static Map<String, String> constructParamsAppWall(Context context) {
        Map<String, String> appWallParams = new HashMap<>();
        appWallParams.put("aff", context.getString(R.string.aff_id));
        appWallParams.put("pub", context.getString(R.string.user_id));
        appWallParams.put("app", context.getString(R.string.app_key));
        appWallParams.put("market", context.getString(R.string.market));
        appWallParams.put("created_date", context.getString(R.string.created_date));
        appWallParams.put("request_type", "appwall");

        return appWallParams;
    }
}
