/*
 * Adapts AppLovin MAX rewarded and interstitial ads to the SDK's IAdListener.
 * handlerWitLoaderParams creates at most one ad object per type on the first request for that
 * type. It then shows that ad if it is ready, or starts a load if not. The loader registers itself
 * as the listener on both ad kinds, so every MAX callback comes through the methods here and goes
 * on to adListener. The revenue listener is attached only when an ad object is created, so
 * setMaxAdListener must be called before the first request for each type.
 */
package com.obraren.overseas;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoaderParams;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;

/**
 * AppLovin MAX loader: the params' placement is the MAX ad unit id, the page name the show's
 * placement.
 */
public class ApplovinAdLoader extends BaseAdLoader implements MaxRewardedAdListener {
    /**
     * Read only when an ad object is first created, so a later set does not reach ad objects that
     * already exist.
     */
    private MaxAdRevenueListener maxAdListener;
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialAd;

    public void setMaxAdListener(MaxAdRevenueListener maxAdListener) {
        this.maxAdListener = maxAdListener;
    }

    @Override
    public void handlerWitLoaderParams(SceneAdSdkLoaderParams params) {
        if (params.getAdType() == SceneAdSdkAdType.Rewarded) {
            if (rewardedAd == null) {
                // Created once and reused after that, so later params that carry another placement
                // or activity do not replace it.
                rewardedAd = MaxRewardedAd.getInstance(params.getPlacement(), params.getActivity());
                rewardedAd.setListener(this);
                rewardedAd.setRevenueListener(maxAdListener);
            }
            // When no ad is ready, this request only starts a load; onAdLoaded then reports
            // adDidLoad, and the caller must request again to show the ad.
            if (rewardedAd.isReady()) {
                rewardedAd.showAd(params.getPageName());
            } else {
                rewardedAd.loadAd();
            }
        } else {
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(params.getPlacement(), params.getActivity());
                interstitialAd.setListener(this);
                interstitialAd.setRevenueListener(maxAdListener);
            }
            if (interstitialAd.isReady()) {
                interstitialAd.showAd(params.getPageName());
            } else {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        adListener.adDidLoad(this);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adListener.adDidFail(error.getCode(), error.getMessage());
    }

    /**
     * A single display event reports both show success and open, in that order.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        adListener.adShowSucceeded();
        adListener.adOpened();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        adListener.adShowFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adListener.adClicked();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next ad of this type loads at once, and its load is not reported to the caller.
        isDidLoadNotice = false;
        // Whenever a rewarded ad object exists, the rewarded ad is the one reloaded; the
        // interstitial reloads here only when no rewarded ad has been created.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        } else {
            interstitialAd.loadAd();
        }
        adListener.adClosed();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        adListener.adVideoStart();
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        adListener.adVideoEnd();
    }

    @Override
    public void onUserRewarded(MaxAd ad) {
        adListener.adRewarded();
    }
}
