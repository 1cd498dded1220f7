package com.applovin.mediation;

/**
 * Stand-in for a loaded AppLovin MAX ad.
 */
public class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    /**
     * Always "AppLovin" in this stub, while the SDK reports whichever network served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdValue(String key, String defaultValue) {
        return "network_placement".equals(key) ? adUnitId : defaultValue;
    }

    public double getRevenue() {
        return revenue;
    }
}
