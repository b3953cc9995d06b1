// Stand-in for the ad network SDK's interstitial: it loads no ad, so its listener is never called; it logs each call.
package com.inappertising.ads;

import android.content.Context;
import android.util.Log;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.models.InterstitialAd;

public class Interstitial {

    public static Interstitial get(Context context, AdParameters parameters) {
        Log.i(SDKManager.TAG, "Interstitial.get(" + parameters + ")");
        return new Interstitial();
    }

    public void setListener(InterstitialListener listener) {
        Log.i(SDKManager.TAG, "Interstitial.setListener: no ad will load");
    }

    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR
    }

    public interface InterstitialListener {
        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdLoadFailed(ErrorCode errorCode);

        void onAdReady(InterstitialAd interstitialAd);

        void onAdReadyFailed(ErrorCode errorCode);

        void onDismiss(InterstitialAd interstitialAd);

        void onAdClick(InterstitialAd interstitialAd);
    }
}
