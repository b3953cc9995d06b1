// Stand-in for the ad network SDK's interstitial ad model: no ad is ever served, so it holds nothing.
package com.inappertising.ads.ad.models;

public class InterstitialAd {
}
