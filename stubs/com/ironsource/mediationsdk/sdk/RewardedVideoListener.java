package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for IronSource's rewarded video listener (manual load).
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdReady();

    void onRewardedVideoAdLoadFailed(IronSourceError error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    /**
     * IronSource passes a Placement here; this stub passes nothing.
     */
    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();
}
