package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * Stand-in for AppLovin MAX's rewarded ad.
 */
public class MaxRewardedAd extends MaxFullscreenAd {

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Makes a new instance on each call, while the SDK keeps one shared instance per ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }
}
