/*
 * Adapts the IronSource SDK's static rewarded-video and interstitial calls to the SDK's
 * IAdListener. The first request from any instance initialises IronSource once, using the params'
 * activity and the is_AppKey string resource. Each request registers this loader as IronSource's
 * listener for its ad type. It then shows the ready ad under the page name as placement, or starts
 * a load. Closing an ad starts loading the next ad of the same type right away.
 */
package com.obraren.overseas;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoaderParams;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;

/**
 * IronSource loader: IronSource is inited with the is_AppKey setting on the first request; the
 * page name is the show's placement.
 */
public class IronSourceAdLoader extends BaseAdLoader implements RewardedVideoListener, InterstitialListener {
    /**
     * Static, so the flag is shared by every instance in the process; only the first request
     * performs init.
     */
    private static boolean inited;

    public void setImpressionDataListener(ImpressionDataListener impressionDataListener) {
        // Goes straight to IronSource's static registration, not to this instance.
        IronSource.addImpressionDataListener(impressionDataListener);
    }

    @Override
    public void handlerWitLoaderParams(SceneAdSdkLoaderParams params) {
        if (!inited) {
            // The activity serves twice here: as IronSource's context and as the source of the
            // is_AppKey string.
            IronSource.init(params.getActivity(), params.getActivity().getString(R.string.is_AppKey));
            inited = true;
        }
        if (params.getAdType() == SceneAdSdkAdType.Rewarded) {
            // Set again on every request, so this instance is the registered listener when the
            // events for this request arrive.
            IronSource.setRewardedVideoListener(this);
            // When an ad is ready it is shown under the page name as placement; otherwise a load
            // starts, and onRewardedVideoAdReady later reports adDidLoad.
            if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo(params.getPageName());
            } else {
                IronSource.loadRewardedVideo();
            }
        } else {
            IronSource.setInterstitialListener(this);
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial(params.getPageName());
            } else {
                IronSource.loadInterstitial();
            }
        }
    }

    @Override
    public void onRewardedVideoAdReady() {
        adListener.adDidLoad(this);
    }

    @Override
    public void onRewardedVideoAdLoadFailed(IronSourceError error) {
        adListener.adDidFail(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * For rewarded video, the open event reports both show success and open; interstitials get
     * these from two separate callbacks further down.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        adListener.adShowSucceeded();
        adListener.adOpened();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        adListener.adShowFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdStarted() {
        adListener.adVideoStart();
    }

    @Override
    public void onRewardedVideoAdEnded() {
        adListener.adVideoEnd();
    }

    @Override
    public void onRewardedVideoAdRewarded() {
        adListener.adRewarded();
    }

    @Override
    public void onRewardedVideoAdClicked() {
        adListener.adClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next ad of this type loads at once, and its load is not reported to the caller.
        isDidLoadNotice = false;
        // The reload starts before adClosed is sent, so the caller's close handling runs while the
        // next ad is already loading.
        IronSource.loadRewardedVideo();
        adListener.adClosed();
    }

    @Override
    public void onInterstitialAdReady() {
        adListener.adDidLoad(this);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        adListener.adDidFail(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {
        adListener.adOpened();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        adListener.adShowSucceeded();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        adListener.adShowFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked() {
        adListener.adClicked();
    }

    @Override
    public void onInterstitialAdClosed() {
        // The next ad of this type loads at once, and its load is not reported to the caller.
        isDidLoadNotice = false;
        // Same order as the rewarded close: the next interstitial starts loading before adClosed
        // reaches the caller.
        IronSource.loadInterstitial();
        adListener.adClosed();
    }
}
