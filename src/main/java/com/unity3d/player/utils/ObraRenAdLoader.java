/*
 * Wraps one SceneAdSdkLoader and one parameter set that fixes AppLovin as the source. The ad type
 * picks the rewarded or the interstitial unit id resource. PreLoad and playAd both route the same
 * params through the loader, and playAd first stamps the page name on them.
 */
package com.unity3d.player.utils;

import android.app.Activity;

import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoader;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoaderParams;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.base.IAdListener;

/**
 * One AppLovin MAX ad of one type for the game: PreLoad loads it, playAd shows it (or loads one
 * when none is ready).
 */
public class ObraRenAdLoader {
    private final SceneAdSdkLoader loader;
    private final SceneAdSdkLoaderParams params;

    public ObraRenAdLoader(Activity activity, BaseAdLoader.SceneAdSdkAdType adType, IAdListener listener) {
        loader = new SceneAdSdkLoader(listener);
        // Any type other than Rewarded falls back to the interUnitId resource.
        int unitId = adType == BaseAdLoader.SceneAdSdkAdType.Rewarded ? R.string.rewardUnitId : R.string.interUnitId;
        params = SceneAdSdkLoaderParams.builder()
                .adActivity(activity)
                .adPlacement(activity.getString(unitId))
                .adType(adType)
                .adSource(BaseAdLoader.SceneAdSdkAdSource.Applovin)
                .build();
    }

    public void PreLoad() {
        loader.routerWithAdParams(params);
    }

    public void playAd(String placement) {
        // Mutates the shared params, so the page name stays set for later PreLoad calls as well.
        params.setPageName(placement);
        loader.routerWithAdParams(params);
    }
}
