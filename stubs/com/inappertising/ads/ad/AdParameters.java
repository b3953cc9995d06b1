// Stand-in for the ad network SDK's ad request parameters, built by AdParametersBuilder.
package com.inappertising.ads.ad;

import java.util.Map;

public class AdParameters {
    private final Map<String, Object> values;

    AdParameters(Map<String, Object> values) {
        this.values = values;
    }

    public String getPlacementKey() {
        return (String) values.get("placement");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
