/*
 * Keeps one interstitial ad preloaded through the ad SDK and shows it on request. The static
 * FullscreenLoader registers itself as the listener, sets a static ready flag when onAdReady
 * arrives, and starts the next preload right after each show. When onAdReadyFailed arrives, it
 * retries the preload after 30 seconds. preloadFullscreenAd must run first with an Activity
 * context, because it stores that context, and later show and preload calls cast it to Activity.
 */
package guide.minecraft.skins.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.models.InterstitialAd;

public class SDKUtils {
    /**
     * Set only by preloadFullscreenAd and reused by every later show and retry.
     */
    private static Context mContext;
    private static FullscreenLoader loader = new FullscreenLoader();

    public static void preloadFullscreenAd(Context context) {
        mContext = context;
        loader.preloadFullscreenAd();
    }

    public static boolean isReady() {
        return loader.isReady();
    }

    public static void showFullscreenAd() {
        loader.showFullscreenAd();
    }

    private static class FullscreenLoader implements Interstitial.InterstitialListener {
        private static boolean isReady = false;

        public boolean isReady() {
            return isReady;
        }

        public void preloadFullscreenAd() {
            isReady = false;
            Interstitial interstitial = Interstitial.get(mContext, DeviceUtils.getAdFullscreenParams(mContext));
            interstitial.setListener(this);
            SDKManager.get().preloadFullscreenAd((Activity) mContext);
        }

        public void showFullscreenAd() {
            // Does nothing until onAdReady has set the flag.
            if (isReady) {
                SDKManager.get().showFullscreenAd((Activity) mContext);
                // Clears the flag and requests the next ad, so a second call right after the first
                // shows nothing until a new onAdReady arrives.
                preloadFullscreenAd();
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdLoadFailed(Interstitial.ErrorCode errorCode) {

        }

        @Override
        public void onAdReady(InterstitialAd interstitialAd) {
            isReady = true;
        }

        @Override
        public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    preloadFullscreenAd();
                }
            };

            // The delay is 30000 ms, which is 30 seconds. new Handler() binds to the calling
            // thread's Looper, so the callback must come on a thread that has one.
            new Handler().postDelayed(runnable, 30000);
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClick(InterstitialAd interstitialAd) {

        }
    }
}
