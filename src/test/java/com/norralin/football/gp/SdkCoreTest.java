/*
 * Covers the SDK core as the application starts it: SceneAdSdk initialisation and its module
 * services, and login by device header with new-user detection. It also covers backend errors
 * delivered as StarbabaServerError, tracking that merges stored super properties into event
 * properties, a raw OkHttp request that fails JSON parsing and is recorded by NetWatchUtil, and
 * the stores kept in the preferences.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import backend.BackendServer;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.overseas.AppPauseTimeStore;
import com.obraren.overseas.FirstDayStore;
import com.obraren.overseas.FirstStartStore;
import com.obraren.overseas.SuperPropertiesStore;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.net.OkhttpNetRequest;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.net.watch.NetWatchUtil;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.unity3d.player.UnityPlayerApplication;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class SdkCoreTest extends AppTest {

    @Test
    public void theApplicationStartsTheSdkAndReadsTheAdvertisingId() {
        // Robolectric builds the manifest's application, so its onCreate has already run.
        assertTrue(app instanceof UnityPlayerApplication);
        assertTrue(SceneAdSdk.hasSdkInit());
        assertSame(app, ModuleService.getService(IModuleSceneAdService.class).getApplication());
        assertNotNull(ModuleService.getService(IUserService.class));
        // The advertising id is written from a background thread, so the test polls for it.
        await(() -> !UnityPlayerApplication.GetAdId().isEmpty());
    }

    @Test
    public void loginKeepsTheAccountAndKnowsTheDeviceAgain() {
        IUserService users = ModuleService.getService(IUserService.class);
        // The device is new for each test, so there is no user id before login.
        assertNull(users.getUserId());
        // The first login for an Android id creates the account. A second login with the same id
        // returns the same user id with isNewUser false.
        UserLoginResult first = await(login(users));
        assertTrue(first.getAccountDto().isNewUser());
        assertEquals(String.valueOf(first.getAccountDto().getUserId()), users.getUserId());
        UserLoginResult again = await(login(users));
        assertFalse(again.getAccountDto().isNewUser());
        assertEquals(first.getAccountDto().getUserId(), again.getAccountDto().getUserId());
    }

    @Test
    public void aBackendErrorReachesTheErrorListener() {
        // Clearing the Android id makes the backend answer 401 with the message no device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        AtomicReference<VolleyError> error = new AtomicReference<>();
        ModuleService.getService(IUserService.class).loginByAdHead(r -> { }, error::set);
        StarbabaServerError serverError = (StarbabaServerError) await(error);
        assertEquals(401, serverError.getErrorCode());
        assertEquals("no device id", serverError.getMessage());
    }

    @Test
    public void trackMergesSuperPropertiesAndProfileSetReachesTheBackend() throws Exception {
        // The stored team=blue and level=1 are merged into the event, and the event's own level 2
        // wins over the stored 1.
        new SuperPropertiesStore().setSuperProperties(new JSONObject().put("team", "blue").put("level", 1));
        // A nanoTime id keeps this test's events apart from the others on the shared backend.
        String id = String.valueOf(System.nanoTime());
        SceneAdSdk.track("goal", new JSONObject().put("level", 2).put("session_id", id));
        SceneAdSdk.profileSet(new JSONObject().put("nickname", id));
        // track and profileSet both send asynchronously, so the test waits until both have reached
        // the backend.
        await(() -> !tracked("goal", id).isEmpty()
                && BackendServer.profiles.stream().anyMatch(p -> id.equals(p.getString("nickname"))));
        com.alibaba.fastjson.JSONObject properties = tracked("goal", id).get(0).getJSONObject("properties");
        assertEquals("blue", properties.getString("team"));
        assertEquals(2, properties.getIntValue("level"));
    }

    @Test
    public void aReplyThatIsNotJsonIsAParseErrorAndTheCallIsWatched() {
        String url = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/overseas_coin_service/withdraw";
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // The reply at this path is not JSON, so the request fails with a ParseError.
        OkhttpNetRequest.request(app, url, null, r -> { }, error::set);
        assertTrue(await(error) instanceof ParseError);
        // NetWatchUtil keeps timings per url; a positive callEnd shows the failed call was still
        // recorded to its end.
        assertTrue(NetWatchUtil.getWatchBean(url).getCallEnd() > 0);
    }

    @Test
    public void theStoresKeepTheirValuesInThePreferences() throws Exception {
        // Each store is a new instance over the same preferences, so a value set through one is
        // read back through another; the super properties start empty in a fresh app.
        assertEquals(0, new SuperPropertiesStore().getSuperProperties().length());
        new SuperPropertiesStore().setSuperProperties(new JSONObject().put("k", "v"));
        assertEquals("v", new SuperPropertiesStore().getSuperProperties().getString("k"));
        // isFirstStart reads true until it is set to false.
        assertTrue(new FirstStartStore().isFirstStart());
        new FirstStartStore().setFirstStart(false);
        assertFalse(new FirstStartStore().isFirstStart());
        new FirstDayStore().setFirstDay("2026-12-12");
        assertEquals("2026-12-12", new FirstDayStore().getFirstDay());
        new AppPauseTimeStore().setPausedTime(1234);
        assertEquals(1234, new AppPauseTimeStore().getPausedTime());
    }

    /**
     * Returns the holder at once for the caller to await; the error listener fails the test.
     */
    private static AtomicReference<UserLoginResult> login(IUserService users) {
        AtomicReference<UserLoginResult> result = new AtomicReference<>();
        users.loginByAdHead(result::set, e -> { throw new AssertionError(e); });
        return result;
    }
}
