package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for IronSource's mediation SDK (an ad service). Loads answer ready on the main thread;
 * a show plays the impression data, then opened, the rewarded video's events and closed.
 */
public class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> IMPRESSION_LISTENERS = new ArrayList<>();
    private static String appKey;
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedReady;
    private static boolean interstitialReady;

    /**
     * Only stores the key. Nothing is contacted, and the loads below succeed for any non-null key.
     */
    public static void init(Activity activity, String key) {
        appKey = key;
        Log.i("IronSource", "init " + key);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        IMPRESSION_LISTENERS.add(listener);
    }

    public static void loadRewardedVideo() {
        MAIN.post(() -> {
            rewardedReady = appKey != null;
            if (rewardedReady) {
                rewardedListener.onRewardedVideoAdReady();
            } else {
                rewardedListener.onRewardedVideoAdLoadFailed(new IronSourceError(508, "not initialized"));
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    /**
     * The whole rewarded sequence runs in one main-loop turn, with no playback time between
     * started, ended and rewarded. The placement is only passed on to the impression data.
     */
    public static void showRewardedVideo(String placementName) {
        MAIN.post(() -> {
            if (!rewardedReady) {
                rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "no ads to show"));
                return;
            }
            rewardedReady = false;
            impression(placementName);
            rewardedListener.onRewardedVideoAdOpened();
            rewardedListener.onRewardedVideoAdStarted();
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded();
            rewardedListener.onRewardedVideoAdClosed();
        });
    }

    public static void loadInterstitial() {
        MAIN.post(() -> {
            interstitialReady = appKey != null;
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "not initialized"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        MAIN.post(() -> {
            if (!interstitialReady) {
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "no ads to show"));
                return;
            }
            interstitialReady = false;
            impression(placementName);
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    private static void impression(String placementName) {
        // Every impression in this stub carries the same network name and revenue, while the SDK
        // gives per-impression values.
        ImpressionData data = new ImpressionData("ironSource", placementName, 0.003);
        for (ImpressionDataListener listener : IMPRESSION_LISTENERS) {
            listener.onImpressionSuccess(data);
        }
    }
}
