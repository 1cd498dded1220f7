/*
 * Robolectric tests that drive SceneAdSdkLoader through routerWithAdParams against the test
 * backend. A first call loads the ad and a second call shows it. Each step is checked twice:
 * through the event names the listener records, and through the events the backend tracked for the
 * loader's session id. The tests cover fill reporting, a click reported once, eCPM in the
 * impression and in the AdShowedCache record, a failed load followed by a switch to the IronSource
 * source, and a load that succeeds right after a failure.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.obraren.overseas.IronSourceAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoader;
import com.obraren.sceneadsdk.adcore.adloader.SceneAdSdkLoaderParams;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.base.IAdListener;
import com.obraren.sceneadsdk.adcore.adloader.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.adloader.common.AdShowedCache;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdLoaderTest extends AppTest {
    /**
     * The listener callbacks append here in call order; the thread-safe list lets await read it
     * while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds every loader passed to adDidLoad, so a test can check which loader class served a
     * source.
     */
    private final List<BaseAdLoader> loaders = new CopyOnWriteArrayList<>();
    /**
     * JUnit creates a new test instance for each method, so each test gets its own loader and its
     * own empty lists.
     */
    private final SceneAdSdkLoader loader = new SceneAdSdkLoader(new RecordingListener());

    @Test
    public void aShownAdIsReportedItsClickOnceAndItsRecordCached() {
        // The first routing only loads; the request event then reports fill_count 1 and the page
        // name home as ad_module_name.
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.Applovin));
        await(() -> events.contains("load"));
        JSONObject fill = properties("Mustang_ad_unit_request", loader.getSessionId());
        assertEquals(1, fill.getIntValue("fill_count"));
        assertTrue(fill.getLongValue("take") >= 0);
        assertEquals("home", fill.getString("ad_module_name"));

        // Test hook that makes the next show report two clicks: the listener sees clicked twice,
        // yet the backend gets only one Mustang_ad_click for the session.
        MaxFullscreenAd.clickNextShow(2);
        // With an ad already loaded, routing again shows it instead of loading another.
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.Applovin));
        await(() -> events.contains("closed"));
        assertEquals(Arrays.asList("load", "shown", "opened", "videoStart", "videoEnd", "rewarded", "clicked", "clicked", "closed"), events);
        String session = loader.getSessionId();
        // Called only to wait until the close event is tracked; its properties are not checked.
        properties("Mustang_ad_close", session);
        assertEquals(1, tracked("Mustang_ad_click", session).size());
        // The same eCPM, 2.0, must appear in the impression event and in the StatisticsAdBean
        // cached for this session.
        assertEquals(2.0, properties("Mustang_ad_impression", session).getDoubleValue("ad_ecpm_number"), 1e-9);
        StatisticsAdBean record = AdShowedCache.getInstance().getStatisticsAdBean(session);
        assertEquals("AppLovin", record.getSourceId());
        assertEquals(2.0, record.getEcpm(), 1e-9);
    }

    @Test
    public void aFailedLoadIsReportedAndTheNextRequestBuildsANewLoader() {
        // Load, then show once, so the next request finds no ad ready and has to load.
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.Applovin));
        await(() -> events.contains("load"));
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.Applovin));
        await(() -> events.contains("closed"));

        // Arms a failure with code 204 for the next load. adDidFail records it as fail 204, and
        // the request event carries fill_count 0 and the message as wrong_detail.
        MaxFullscreenAd.failNextLoad(204, "no fill");
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.Applovin));
        await(() -> events.contains("fail 204"));
        JSONObject error = properties("Mustang_ad_unit_request", loader.getSessionId());
        assertEquals(0, error.getIntValue("fill_count"));
        assertEquals("no fill", error.getString("wrong_detail"));

        // Switching the source produces a second loader; since loaders started with the AppLovin
        // one, index 1 must be an IronSourceAdLoader.
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.IronSource));
        await(() -> loaders.size() == 2);
        assertTrue(loaders.get(1) instanceof IronSourceAdLoader);
        // This second IronSource call shows the ad. The impression carries source ironSource, page
        // home as placement_id, and eCPM 3.0.
        loader.routerWithAdParams(params(BaseAdLoader.SceneAdSdkAdSource.IronSource));
        JSONObject impression = properties("Mustang_ad_impression", loader.getSessionId());
        assertEquals("ironSource", impression.getString("source_id"));
        assertEquals("home", impression.getString("placement_id"));
        assertEquals(3.0, impression.getDoubleValue("ad_ecpm_number"), 1e-9);
    }

    @Test
    public void aLoadAnsweredAfterAFailureIsStillReported() {
        // Both calls below share this one params object.
        SceneAdSdkLoaderParams params = params(BaseAdLoader.SceneAdSdkAdSource.Applovin);
        MaxFullscreenAd.failNextLoad(204, "no fill");
        // The first call fails, and the second is issued before any callback has run. Its load
        // must still be reported, giving exactly fail 204 and then load.
        loader.routerWithAdParams(params);
        loader.routerWithAdParams(params);
        await(() -> events.contains("load"));
        assertEquals(Arrays.asList("fail 204", "load"), events);
    }

    /**
     * Builds a Rewarded request for placement unit-1 with page name home on a freshly set-up
     * UnityPlayerActivity.
     */
    private SceneAdSdkLoaderParams params(BaseAdLoader.SceneAdSdkAdSource source) {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        return SceneAdSdkLoaderParams.builder().adActivity(activity).adPlacement("unit-1")
                .adType(BaseAdLoader.SceneAdSdkAdType.Rewarded).adSource(source).pageName("home").build();
    }

    /**
     * Waits for the first backend event with this name and session id and returns its properties
     * object; await fails the test after ten seconds.
     */
    private static JSONObject properties(String event, String session) {
        await(() -> !tracked(event, session).isEmpty());
        return tracked(event, session).get(0).getJSONObject("properties");
    }

    /**
     * Maps each IAdListener callback to a short string in events. The failure callbacks append
     * their code, so adDidFail(204, ...) becomes fail 204.
     */
    private class RecordingListener implements IAdListener {
        public void adDidLoad(BaseAdLoader baseAdLoader) {
            events.add("load");
            loaders.add(baseAdLoader);
        }

        public void adDidFail(int code, String message) {
            events.add("fail " + code);
        }

        public void adShowSucceeded() {
            events.add("shown");
        }

        public void adOpened() {
            events.add("opened");
        }

        public void adShowFailed(int code, String message) {
            events.add("showFail " + code);
        }

        public void adVideoStart() {
            events.add("videoStart");
        }

        public void adVideoEnd() {
            events.add("videoEnd");
        }

        public void adRewarded() {
            events.add("rewarded");
        }

        public void adClosed() {
            events.add("closed");
        }

        public void adClicked() {
            events.add("clicked");
        }
    }
}
