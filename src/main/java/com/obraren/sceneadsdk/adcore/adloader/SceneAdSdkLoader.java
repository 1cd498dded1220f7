/*
 * Drives ad loading through one mediation loader and reports each lifecycle step as analytics.
 * routerWithAdParams stamps the request time, makes a new session id, logs ad_request to
 * AppsFlyer, creates an IronSource or AppLovin loader on first use, and starts the load. The
 * loader's callbacks go to the caller's listener and also to the static track methods. These build
 * a JSON payload from the current params plus revenue data taken from MaxAd or ImpressionData
 * callbacks, and send it to both SceneAdSdk.track and AppsFlyer. Timestamp fields shared by these
 * calls yield each event's take value, so each step must be tracked after the one it is measured
 * from.
 */
package com.obraren.sceneadsdk.adcore.adloader;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.applovin.mediation.MaxAd;
import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.obraren.overseas.IronSourceAdLoader;
import com.obraren.overseas.ApplovinAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.base.IAdListener;
import com.obraren.sceneadsdk.adcore.adloader.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.adloader.common.AdShowedCache;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneAdSdkLoader {

    private final IAdListener listener;
    private BaseAdLoader adLoader;
    private SceneAdSdkLoaderParams params;
    /**
     * Set after the first click is tracked and cleared on each load. Repeated clicks on one ad
     * therefore all reach the listener, but only the first is reported.
     */
    private boolean clickReported;
    /**
     * Holds the last MaxAd from the AppLovin loader. Nothing here clears it, so its network,
     * placement and revenue go into every payload built afterwards.
     */
    private MaxAd maxAd;
    /**
     * Holds IronSource impression revenue. It is cleared on each load, so impression payloads use
     * only data for the current ad.
     */
    private ImpressionData impressionData;
    private String sessionId = "";
    /**
     * Millisecond timestamps for each lifecycle step. Every take value is the difference of two of
     * them; for example, a fill at 1500 after a request at 1000 gives take 500.
     */
    private long requestTime = 0;
    private long fillTime = 0;
    private long errorTime = 0;
    private long impressionTime = 0;
    private long closeTime = 0;
    private long clickTime = 0;
    private long rewardedTime = 0;

    public SceneAdSdkLoader(IAdListener listener) {
        this.listener = listener;
    }

    /**
     * Hashes the Android ID, a random UUID, wall-clock milliseconds and elapsed-realtime
     * nanoseconds with MD5. If the Android ID lookup throws, that part is left empty and the other
     * parts still vary per call.
     */
    public static String newSessionId() {
        String androidId = "";
        try {
            androidId = Machine.getDeviceAndroidId(
                    ModuleService.getService(IModuleSceneAdService.class).getApplication());
        } catch (Exception ignorable) {
        }
        return EncodeUtils.getMD5(androidId + UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
    }

    public String getSessionId() {
        return sessionId;
    }

    public void routerWithAdParams(SceneAdSdkLoaderParams params) {
        this.params = params;
        // sessionId is assigned before buildAdParams, so the ad_request payload carries the new
        // id. requestTime is the base for the fill and error take values.
        requestTime = System.currentTimeMillis();
        sessionId = newSessionId();
        LogUtils.logd("yzh", "new ad request, sessionId : " + sessionId);
        JSONObject reportData = buildAdParams();
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(params.getActivity(), "ad_request", json);

        // The loader and its listener are built once and reused. adDidFail nulls the loader, so
        // the next request after a failure builds a fresh one, chosen by that request's ad source.
        if (adLoader == null) {
            // Any other source value, null included, gets the AppLovin loader.
            if (params.getAdSource() == BaseAdLoader.SceneAdSdkAdSource.IronSource) {
                adLoader = new IronSourceAdLoader();
                ((IronSourceAdLoader) adLoader).setImpressionDataListener(this::onImpressionData);
            } else {
                adLoader = new ApplovinAdLoader();
                ((ApplovinAdLoader) adLoader).setMaxAdListener(this::onMaxAd);
            }
            adLoader.setAdListener(new IAdListener() {
                @Override
                public void adClosed() {
                    listener.adClosed();
                    trackAdClose(SceneAdSdkLoader.this);
                }

                @Override
                public void adOpened() {
                    LogUtils.logd("OBRAREN_AD", "adOpened");
                    trackAdOpened(SceneAdSdkLoader.this);
                    listener.adOpened();
                    // The show record is cached before the caller hears adOpened. The impression
                    // is tracked afterwards, which sets impressionTime for the reward, click and
                    // close durations.
                    trackAdImpression(SceneAdSdkLoader.this);
                }

                @Override
                public void adClicked() {
                    listener.adClicked();
                    if (!clickReported) {
                        trackAdClick(SceneAdSdkLoader.this);
                        clickReported = true;
                    }
                }

                @Override
                public void adRewarded() {
                    listener.adRewarded();
                    trackAdRewarded(SceneAdSdkLoader.this);
                }

                @Override
                public void adVideoEnd() {
                    listener.adVideoEnd();
                }

                @Override
                public void adVideoStart() {
                    listener.adVideoStart();
                }

                @Override
                public void adDidLoad(BaseAdLoader loader) {
                    LogUtils.logd("OBRAREN_AD", "adDidLoad: " + loader.isDidLoadNotice);
                    // Load callbacks that arrive while the loader's notice flag is off are
                    // dropped, and none of the resets below run.
                    if (!loader.isDidLoadNotice) return;
                    // Clearing impression data and the click flag here gives each loaded ad fresh
                    // revenue and click state.
                    impressionData = null;
                    listener.adDidLoad(loader);
                    clickReported = false;
                    trackAdFill(SceneAdSdkLoader.this);
                }

                @Override
                public void adDidFail(int errorCode, String errorMessage) {
                    LogUtils.logd("OBRAREN_AD", "adDidFail errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    // The loader is cleared before the caller is notified, so a retry started from
                    // inside adDidFail already gets a new loader.
                    adLoader = null;
                    listener.adDidFail(errorCode, errorMessage);
                    trackAdError(SceneAdSdkLoader.this, errorCode, errorMessage);
                }

                @Override
                public void adShowFailed(int errorCode, String errorMessage) {
                    // Show failures reuse the load-error report but keep the current loader.
                    listener.adShowFailed(errorCode, errorMessage);
                    trackAdError(SceneAdSdkLoader.this, errorCode, errorMessage);
                }

                @Override
                public void adShowSucceeded() {
                    listener.adShowSucceeded();
                }
            });
        }

        // Each request sets the session id and re-arms the notice flag before loading, so a reused
        // loader reports under the new session.
        adLoader.setSessionId(sessionId);
        adLoader.isDidLoadNotice = true;
        adLoader.handlerWitLoaderParams(params);
    }

    private void onImpressionData(ImpressionData impressionData) {
        LogUtils.logd("OBRAREN_AD", "impressionData: " + impressionData);
        this.impressionData = impressionData;
    }

    private void onMaxAd(MaxAd maxAd) {
        this.maxAd = maxAd;
    }

    /**
     * Builds the payload shared by all events and needs params from routerWithAdParams. Ad type
     * ordinal 0 gives rewarded_video with ad_pos_type 6, ordinal 1 gives interstitial with 3, and
     * any other ordinal keeps rewarded_video with 0; ad_type is the ordinal plus one. Source
     * ordinal 1 is labeled IronSource and every other ordinal Applovin. A JSONException stops the
     * filling and returns the fields put so far.
     */
    private JSONObject buildAdParams() {
        JSONObject reportData = new JSONObject();
        try {
            int adPosType = 0;
            String adType = "rewarded_video";
            switch (params.getAdType().ordinal()) {
                case 0:
                    adPosType = 6;
                    break;
                case 1:
                    adType = "interstitial";
                    adPosType = 3;
                    break;
            }
            reportData.put("mediation", params.getAdSource().ordinal() == 1 ? "IronSource" : "Applovin");
            reportData.put("mediation_id", params.getPlacement());
            reportData.put("ad_type", params.getAdType().ordinal() + 1);
            reportData.put("ad_pos_type", adPosType);
            reportData.put("ad_type_name", adType);
            reportData.put("ad_module_name", params.getPageName());
            reportData.put("adpos_id", params.getPlacement());
            reportData.put("adpos_name", params.getPlacement());
            reportData.put("session_id", sessionId);
            reportData.put("stg_type", "-1");
            reportData.put("unit_request_type", "0");
            reportData.put("ad_mode", "SDK广告");
            reportData.put("impression_type", "1");
            reportData.put("impression_order", 0);
            if (maxAd != null) {
                reportData.put("source_id", maxAd.getNetworkName());
                reportData.put("placement_id", maxAd.getAdValue("network_placement", ""));
                // Revenue is scaled by 1000 into an eCPM; for example, 0.002 becomes 2.0.
                reportData.put("ad_ecpm_number", maxAd.getRevenue() * 1000);
            }
        } catch (JSONException e) {
        }

        return reportData;
    }

    /**
     * Starts from the shared payload and, when IronSource impression data is present, overwrites
     * source, placement and eCPM with it, so impression-level values win over any MaxAd values.
     */
    private JSONObject buildImpressionParams() {
        JSONObject reportData = buildAdParams();
        if (impressionData != null) {
            try {
                reportData.put("source_id", impressionData.getAdNetwork());
                reportData.put("placement_id", impressionData.getInstanceId());
                reportData.put("ad_ecpm_number", impressionData.getRevenue() * 1000);
            } catch (JSONException e) {
            }
        }

        return reportData;
    }

    /**
     * The fill and error events share the Mustang_ad_unit_request name and are told apart by
     * fill_count 1 versus 0.
     */
    static void trackAdFill(SceneAdSdkLoader loader) {
        loader.fillTime = System.currentTimeMillis();
        JSONObject reportData = loader.buildAdParams();
        try {
            reportData.put("fill_count", 1);
            reportData.put("take", loader.fillTime - loader.requestTime);
        } catch (JSONException e) {
        }
        SceneAdSdk.track("Mustang_ad_unit_request", reportData);
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_fill", json);
    }

    /**
     * Used for both load and show failures, with take measured from the request. All puts and both
     * sends sit in one try, so a JSONException skips both reports.
     */
    static void trackAdError(SceneAdSdkLoader loader, int reason, String message) {
        loader.errorTime = System.currentTimeMillis();
        JSONObject reportData = null;
        try {
            reportData = loader.buildAdParams();
            reportData.put("wrong_code", reason);
            reportData.put("wrong_detail", message);
            reportData.put("fill_count", 0);
            reportData.put("take", loader.errorTime - loader.requestTime);

            SceneAdSdk.track("Mustang_ad_unit_request", reportData);
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
            AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_load_error", json);
        } catch (JSONException e) {
        }
    }

    /**
     * take is measured from impressionTime, which stays at 0 or an earlier ad's value unless
     * trackAdImpression ran for this ad.
     */
    static void trackAdRewarded(SceneAdSdkLoader loader) {
        loader.rewardedTime = System.currentTimeMillis();
        JSONObject reportData = loader.buildImpressionParams();
        try {
            reportData.put("take", loader.rewardedTime - loader.impressionTime);
        } catch (JSONException e) {
        }
        SceneAdSdk.track("Mustang_ad_rewarded", reportData);
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_rewarded", json);
    }

    /**
     * Sets impressionTime, the base for the reward, close and click durations that follow.
     */
    static void trackAdImpression(SceneAdSdkLoader loader) {
        loader.impressionTime = System.currentTimeMillis();
        JSONObject reportData = loader.buildImpressionParams();
        try {
            reportData.put("take", loader.impressionTime - loader.fillTime);
        } catch (JSONException e) {
        }
        SceneAdSdk.track("Mustang_ad_impression", reportData);
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_show", json);
    }

    /**
     * Measured from the impression, like the reward and click events.
     */
    static void trackAdClose(SceneAdSdkLoader loader) {
        loader.closeTime = System.currentTimeMillis();
        JSONObject reportData = loader.buildImpressionParams();
        try {
            reportData.put("take", loader.closeTime - loader.impressionTime);
        } catch (JSONException e) {
        }
        SceneAdSdk.track("Mustang_ad_close", reportData);
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_close", json);
    }

    /**
     * Called only for the first click after each load, because adClicked checks clickReported.
     */
    static void trackAdClick(SceneAdSdkLoader loader) {
        loader.clickTime = System.currentTimeMillis();
        JSONObject reportData = loader.buildImpressionParams();
        try {
            reportData.put("take", loader.clickTime - loader.impressionTime);
        } catch (JSONException e) {
        }
        SceneAdSdk.track("Mustang_ad_click", reportData);
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(reportData.toString());
        AppsFlyerLib.getInstance().logEvent(loader.params.getActivity(), "ad_click", json);
    }

    /**
     * Saves the session's source and eCPM to the shared show cache without sending analytics. A
     * missing eCPM comes back from optDouble as NaN, and a missing source as an empty string.
     */
    static void trackAdOpened(SceneAdSdkLoader loader) {
        JSONObject reportData = loader.buildImpressionParams();
        String sourceId = reportData.optString("source_id");
        Double ecpm = reportData.optDouble("ad_ecpm_number");

        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setEcpm(ecpm);
        bean.setSourceId(sourceId);

        AdShowedCache.getInstance().saveAdShowRecord(loader.sessionId, bean);
    }
}
