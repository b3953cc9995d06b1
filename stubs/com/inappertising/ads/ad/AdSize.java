// Stand-in for the ad network SDK's ad sizes.
package com.inappertising.ads.ad;

public enum AdSize {
    SMART_BANNER
}
