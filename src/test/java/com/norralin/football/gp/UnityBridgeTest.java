/*
 * Tests ObraRenUnityHelper, the bridge the game calls, by reading the messages it sends back
 * through UnityPlayer. Each reply goes to SDKGaming.SDKCallBack with the caller's identifier, a
 * pipe and the result, and the reply and replies helpers parse these. The tests cover login with a
 * signed header, the order of rewarded ad playback, coin calls, event and profile reports, the
 * withdraw, share and link activities, e-mail composition, device facts and interactive
 * placements. Before each test a fresh UnityPlayerActivity is set up.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.WithdrawActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerApplication;
import com.unity3d.player.utils.ObraRenUnityHelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class UnityBridgeTest extends AppTest {
    /**
     * Passed to helpers that start activities, so the intents they start can be read from its
     * shadow.
     */
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void loginSendsTheUserAndTheSignedHeaderOrZero() {
        ObraRenUnityHelper.sdkInit("ignored", "init");
        // A successful reply is 1, the login result JSON and the header JSON; the split limit of 3
        // keeps any pipe inside the header in the third part.
        String[] reply = reply("init").split("\\|", 3);
        assertEquals("1", reply[0]);
        long userId = JSON.parseObject(reply[1]).getJSONObject("accountDto").getLongValue("userId");
        // Converted to org.json because EncodeUtils.generateSign is given that type here.
        org.json.JSONObject header = new org.json.JSONObject(JSON.parseObject(reply[2]));
        assertEquals(userId, header.optLong("userId"));
        // The signature covers the header without its own field, so that field is removed before
        // the sign is recomputed for comparison.
        String signature = (String) header.remove("signature");
        assertEquals(EncodeUtils.generateSign(header), signature);

        // Without an Android id the backend refuses login, so loginAgain replies with 0 alone.
        setDevice(null);
        ObraRenUnityHelper.loginAgain("again");
        assertEquals("0", reply("again"));
    }

    @Test
    public void playAdAfterLoginPlaysTheRewardedAdInOrder() {
        ObraRenUnityHelper.sdkInit("ignored", "init");
        // After login, two messages arrive with an empty identifier and result loadShow; both must
        // be in before any ad is played.
        await(() -> UnityPlayer.messages.stream().filter(m -> m.endsWith("(|loadShow)")).count() == 2);
        for (String id : Arrays.asList("ad1", "ad2")) {
            // Each play with second argument 0 must reply willShow, playFinish, rewardFinish and
            // close in that order under its own identifier.
            ObraRenUnityHelper.playAd(activity, "home", "0", "video", id);
            reply(id, "close");
            assertEquals(Arrays.asList("willShow", "playFinish", "rewardFinish", "close"), replies(id));
        }
        // With 7 in place of 0 as the second argument, the reply is loadFail.
        ObraRenUnityHelper.playAd(activity, "home", "7", "video", "ad3");
        assertEquals("loadFail", reply("ad3"));
    }

    @Test
    public void coinCallsGoThroughTheBackend() {
        ObraRenUnityHelper.getUserCoinInfoSysCode("gold", "1", "generate");
        // A success replies 1, a pipe and JSON, and a failure replies 0 alone; later checks use
        // substring(2) to drop the leading 1 and pipe.
        assertEquals("1|{\"coinCode\":1,\"sysCode\":\"gold\"}", reply("generate"));
        ObraRenUnityHelper.generateCoinSysCode("gold", "config");
        assertEquals("1|{\"coinCode\":1,\"sysCode\":\"gold\"}", reply("config"));
        ObraRenUnityHelper.getCoinConfigList("list");
        assertTrue(reply("list").contains("{\"coinCode\":1,\"sysCode\":\"gold\"}"));
        // The balance carries from call to call: 0 + 5 = 5, then 5 − 2 = 3. Taking 100 from 3
        // replies 0, and the balance query still shows 3.
        ObraRenUnityHelper.addUserScore("gold", "1", "0", "5", "add");
        assertEquals(5.0, JSON.parseObject(reply("add").substring(2)).getDoubleValue("actualCoin"), 0);
        ObraRenUnityHelper.subUserScore("gold", "1", "0", "2", "sub");
        assertEquals(3.0, JSON.parseObject(reply("sub").substring(2)).getDoubleValue("actualCoin"), 0);
        ObraRenUnityHelper.subUserScore("gold", "1", "0", "100", "overdraw");
        assertEquals("0", reply("overdraw"));
        ObraRenUnityHelper.getUserCoinInfo("gold", "balance");
        assertEquals(3.0, JSON.parseObject(reply("balance").substring(2)).getDoubleValue("coin"), 0);
    }

    @Test
    public void reportsReachTheBackendAndBadJsonIsRefused() {
        String id = String.valueOf(System.nanoTime());
        // The nanoTime session id lets the later wait find this exact event on the shared backend.
        ObraRenUnityHelper.reportEvent("kick", "{\"session_id\":\"" + id + "\"}", "event");
        assertEquals("1", reply("event"));
        // Text that is not valid JSON gets a reply of 0 instead of being reported.
        ObraRenUnityHelper.reportEvent("kick", "not json", "badEvent");
        assertEquals("0", reply("badEvent"));
        ObraRenUnityHelper.reportUserProfile("{\"nickname\":\"" + id + "\"}", "profile");
        assertEquals("1", reply("profile"));
        ObraRenUnityHelper.reportUserProfile("[", "badProfile");
        assertEquals("0", reply("badProfile"));
        await(() -> !tracked("kick", id).isEmpty() && BackendServer.profiles.stream().anyMatch(p -> id.equals(p.getString("nickname"))));
        // reportAFEvent is checked only through its log line under the AppsFlyer tag, which gives
        // the name followed by the JSON.
        ObraRenUnityHelper.reportAFEvent(activity, "goal", "{\"minute\":90}");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.equals("goal {\"minute\":90}")));
    }

    @Test
    public void withdrawShareAndLinksStartTheirActivities() {
        // Replies 1 and starts WithdrawActivity. Building that activity from the captured intent
        // shows the url it loads and the header it sends.
        ObraRenUnityHelper.openWithdraw(activity, "1", "withdraw");
        assertEquals("1", reply("withdraw"));
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        ShadowWebView page = shadowOf((android.webkit.WebView) shadowOf(Robolectric.buildActivity(WithdrawActivity.class, withdraw).setup().get()).getContentView());
        assertEquals("http://127.0.0.1:18080/overseas_coin_service/withdraw?has_application_withdraw=1", page.getLastLoadedUrl());
        assertTrue(page.getLastAdditionalHttpHeaders().get("Authorization").contains("\"deviceId\""));

        // Share needs OneLinkId_Android. The sent text is ShareContent, a newline, then a link
        // whose path ends in the link id and whose query carries the inviteCode.
        ObraRenUnityHelper.share(activity, "{\"OneLinkId_Android\":\"Ab12\",\"inviteCode\":\"K7\",\"ShareContent\":\"Join\"}", "share");
        assertEquals("1", reply("share"));
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("Join\nhttps://\\S+/Ab12\\?\\S*inviteCode=K7\\S*"));
        // Without the link id, share starts nothing usable and replies 0.
        ObraRenUnityHelper.share(activity, "{\"inviteCode\":\"K7\"}", "noLink");
        assertEquals("0", reply("noLink"));

        ObraRenUnityHelper.openLazada(activity, "lazada://product/1", "https://example.com/product/1");
        // The started intent carries the first uri as its data.
        assertEquals("lazada://product/1", shadowOf(activity).getNextStartedActivity().getDataString());
        ObraRenUnityHelper.openGame(activity, "com.example.game", "com.example.game.Main", "https://example.com/game", "game");
        assertEquals("1", reply("game"));
        // The started component is the given class name, and the call replies 1.
        assertEquals("com.example.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void composeEmailNeedsALoggedInUser() {
        ObraRenUnityHelper.composeEmail(activity, "help@example.com", "Help", "Lost");
        // With no logged-in user, no mail intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ObraRenUnityHelper.sdkInit("ignored", "init");
        reply("init");
        ObraRenUnityHelper.composeEmail(activity, "help@example.com", "Help", "Lost");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:help@example.com?subject=Help&body="));
        // Decoded, the body begins with a bracketed app label, the version name and the user ID.
        assertTrue(android.net.Uri.decode(mail.getDataString()).contains("body=[Football] [1.0.3] [ID:"));
    }

    @Test
    public void deviceAndAppFacts() {
        ObraRenUnityHelper.getLanguagesAndCountry("lang");
        // Robolectric's default locale gives en-US.
        assertEquals("en-US", reply("lang"));
        assertEquals(103, ObraRenUnityHelper.getVersionCode(activity));
        await(() -> !ObraRenUnityHelper.getAdId().isEmpty());
        assertEquals(UnityPlayerApplication.GetAdId(), ObraRenUnityHelper.getAdId());
        setDevice("dev42");
        // The macro is a query fragment starting with &. It echoes the token and event id, carries
        // the Android id, and holds the text null in sub_id1.
        String macro = ObraRenUnityHelper.getLazadaMacro(activity, "tok", "ev");
        assertTrue(macro.startsWith("&rta_token=tok&rta_event_id=ev&os=Android&"));
        assertTrue(macro.contains("&android_id=dev42&channel_clickid=ev&adtype=10&sub_id1=null"));
        // True for the app's own package, false for an unknown package and for an empty name.
        assertTrue(ObraRenUnityHelper.isInstalled(activity, activity.getPackageName()));
        assertFalse(ObraRenUnityHelper.isInstalled(activity, "com.example.none"));
        assertFalse(ObraRenUnityHelper.isInstalled(activity, ""));
        ObraRenUnityHelper.copyToClipBoard(activity, "invite K7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite K7", clipboard.getPrimaryClip().getItemAt(0).getText());
        ObraRenUnityHelper.initApplovinMax(activity);
        ObraRenUnityHelper.showMediationDebugger(activity);
        // Each of the two AppLovin calls writes one line under the AppLovinSdk tag.
        assertEquals(2, ShadowLog.getLogsForTag("AppLovinSdk").size());
    }

    @Test
    public void okSpinPlacementsOpenInTheInteractiveActivity() {
        ObraRenUnityHelper.initOKSpin(activity, "u1", "spin_a", "spin_b");
        // Only the placements passed to initOKSpin are ready.
        assertTrue(ObraRenUnityHelper.isOKSpinReady("spin_a"));
        assertFalse(ObraRenUnityHelper.isOKSpinReady("spin_z"));
        ObraRenUnityHelper.openOKSpin("spin_a");
        // The interactive activity is started from the application context, not from the activity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("spin_a", open.getStringExtra("PlacementId"));
    }

    /**
     * Returns the first reply for the identifier, whatever its result.
     */
    private static String reply(String id) {
        return reply(id, null);
    }

    /**
     * The first (or the given) result Unity received for the identifier.
     */
    private static String reply(String id, String result) {
        // Fails once the await timeout passes with no match. When a result is given, the method
        // returns that argument rather than reading the list again.
        await(() -> replies(id).stream().anyMatch(r -> result == null || r.equals(result)));
        return result == null ? replies(id).get(0) : result;
    }

    private static List<String> replies(String id) {
        // A message such as SDKGaming.SDKCallBack(add|1|{...}) loses the prefix and the closing
        // parenthesis and becomes 1|{...}; the pipe in the prefix stops ad1 from matching ad10.
        String prefix = "SDKGaming.SDKCallBack(" + id + "|";
        return UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix))
                .map(m -> m.substring(prefix.length(), m.length() - 1)).collect(Collectors.toList());
    }
}
