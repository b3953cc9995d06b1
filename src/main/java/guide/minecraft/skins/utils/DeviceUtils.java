/*
 * Builds ad request parameters from string resources for the app key, affiliate id, publisher id,
 * market and created date, with scaling turned on and a smart-banner size. The two factory methods
 * build their AdParameters the same way except for the placement key.
 */
package guide.minecraft.skins.utils;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;

import guide.minecraft.skins.R;

public class DeviceUtils {
    public static AdParameters getAdParams(Context context) {
        // Each call creates a new builder and re-reads the resources, so repeated calls share no
        // state.
        return new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("r_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setCreatedDate(context.getString(R.string.created_date))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
    }

    public static AdParameters getAdFullscreenParams(Context context) {
        return new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("ir_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setCreatedDate(context.getString(R.string.created_date))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
    }
}
