package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for AppLovin MAX's full-screen ads (an ad service). A load answers loaded on the main
 * thread; a show plays revenue, displayed, the rewarded video's events, any clicks and hidden, in
 * that order. Only a test's own call makes the next load fail or the next show be clicked.
 */
public abstract class MaxFullscreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Every shown ad reports this same revenue, while the SDK reports each impression's own
     * estimate.
     */
    private static final double REVENUE = 0.002;
    private static MaxError nextLoadError;
    private static int nextShowClicks;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This test hook has no SDK counterpart. It is static, so it applies to whichever ad of any
     * unit loads next.
     */
    public static void failNextLoad(int code, String message) {
        nextLoadError = new MaxError(code, message);
    }

    public static void clickNextShow(int clicks) {
        nextShowClicks = clicks;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        MaxError error = nextLoadError;
        nextLoadError = null;
        MAIN.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                loadedAd = new MaxAd(adUnitId, REVENUE);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    /**
     * The placement is ignored, and the show never waits on a network or on playback time.
     */
    public void showAd(String placement) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        int clicks = nextShowClicks;
        nextShowClicks = 0;
        MAIN.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError(-23, "ad not ready"));
                return;
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            listener.onAdDisplayed(ad);
            if (listener instanceof MaxRewardedAdListener && this instanceof MaxRewardedAd) {
                MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                rewarded.onRewardedVideoStarted(ad);
                rewarded.onRewardedVideoCompleted(ad);
                rewarded.onUserRewarded(ad);
            }
            for (int i = 0; i < clicks; i++) {
                listener.onAdClicked(ad);
            }
            listener.onAdHidden(ad);
        });
    }
}
