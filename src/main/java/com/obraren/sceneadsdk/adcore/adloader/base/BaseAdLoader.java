package com.obraren.sceneadsdk.adcore.adloader.base;

import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoaderParams;

/**
 * One mediation network's loader for one ad type.
 */
public abstract class BaseAdLoader {

    /**
     * The ad types a loader can serve. Any value other than Rewarded is handled as an
     * interstitial.
     */
    public enum SceneAdSdkAdType {
        Rewarded, Interstitial
    }

    public enum SceneAdSdkAdSource {
        Applovin, IronSource
    }

    /**
     * Load callbacks reach the caller only while this is true.
     */
    public boolean isDidLoadNotice;
    protected String sessionId;
    /**
     * Loaders call this without a null check, so it must be set before the first request.
     */
    protected IAdListener adListener;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the loaded ad, or loads one when none is ready.
     */
    public abstract void handlerWitLoaderParams(SceneAdSdkLoaderParams params);
}
