/*
 * Bridges calls from the Unity game to Android and third-party SDK features: login, rewarded and
 * interstitial ads, coin operations, event and profile reporting, invite sharing, launching other
 * apps, and OKSpin. Most methods reply asynchronously through unityCallBack as
 * "identifier|result", where "1" or "1|payload" signals success and "0" or "loadFail" signals
 * failure. Login must succeed before ads can play, because only the login success path creates the
 * two ad loaders. The static adCallIdentifier, the ad loaders and okSpinHelper are shared across
 * calls.
 */
package com.unity3d.player.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerApplication;
import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;
import com.obraren.sceneadsdk.adcore.adloader.base.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.sceneadsdk.support.functions.FunctionCoin;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObraRenUnityHelper {

    /**
     * Joins the caller's identifier and the result with a pipe, so "ad7" and "close" arrive in
     * Unity as "ad7|close"; the result may hold further pipes, as in the login payload
     * "1|user|header".
     */
    private static void unityCallBack(String adCallIdentifier, String result) {
        UnityPlayer.UnitySendMessage("SDKGaming", "SDKCallBack", String.format("%s|%s", adCallIdentifier, result));
    }

    /*
     * 复制到剪切板
     */

    public static void copyToClipBoard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with plain text under the fixed label "Label".
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    /*
     * 重新登录
     */

    public static void loginAgain(String adCallIdentifier) {
        // Login failure reports "0"; success goes through loginSuccess, which also starts ad
        // preloading.
        ModuleService.getService(IUserService.class).loginByAdHead(
                userLoginResult -> loginSuccess(userLoginResult, adCallIdentifier),
                commonResp -> unityCallBack(adCallIdentifier, "0"));
    }

    /**
     * On success Unity receives "1|<user json>|<signed header json>". The signature is computed
     * after timestamp, userId and countryCode are added, so any field put on jsonObject after the
     * signature would not be covered by it.
     */
    private static void loginSuccess(UserLoginResult result, String adCallIdentifier) {
        try {
            String userJson = JSON.toJSONString(result);
            JSONObject jsonObject = NetSeverUtils.getPheadJson(UnityPlayerApplication.GetApplication());
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("userId", result.getAccountDto().getUserId());
            jsonObject.put("countryCode", result.getAccountDto().getCountryCode());
            jsonObject.put("signature", EncodeUtils.generateSign(jsonObject));
            unityCallBack(adCallIdentifier, String.format("1|%s|%s", userJson, jsonObject.toString()));
            // Preloading runs after Unity has its reply, and each successful login builds fresh
            // loaders that replace the earlier ones.
            PreLoadAd();
        } catch (JSONException e) {
            // A JSON error while building the header reports "0", and no ads are preloaded for
            // this login.
            unityCallBack(adCallIdentifier, "0");
        }

    }

    public static void sdkInit(String user_id, String adCallIdentifier) {
        // user_id is not used; initialisation is just a login.
        loginAgain(adCallIdentifier);
    }

    /**
     * Holds the identifier of the latest playAd call, which every ad event is tagged with; before
     * any playAd it is empty, so an ad loaded during preload reaches Unity as "|loadShow".
     */
    private static String adCallIdentifier = "";

    /**
     * Called only after a successful login, so rewardedAds and interstitialAds stay null until
     * then, and playAd answers loadFail.
     */
    private static void PreLoadAd() {
        // 广告回调（激励视频与插屏共用）
        IAdListener listener = new IAdListener() {
            @Override
            public void adDidLoad(BaseAdLoader baseAdLoader) {
                // Also fires for the preloads started after login, not only for a playAd request.
                unityCallBack(adCallIdentifier, "loadShow");
            }

            @Override
            public void adDidFail(int i, String s) {
                unityCallBack(adCallIdentifier, "loadFail");
            }

            // Show success and video start send nothing; Unity learns the ad is on screen from
            // "willShow" in adOpened.
            @Override
            public void adShowSucceeded() {

            }

            @Override
            public void adOpened() {
                unityCallBack(adCallIdentifier, "willShow");
            }

            @Override
            public void adShowFailed(int i, String s) {
                unityCallBack(adCallIdentifier, "willShowFail");
            }

            @Override
            public void adVideoStart() {

            }

            @Override
            public void adVideoEnd() {
                unityCallBack(adCallIdentifier, "playFinish");
            }

            @Override
            public void adRewarded() {
                unityCallBack(adCallIdentifier, "rewardFinish");
            }

            @Override
            public void adClosed() {
                unityCallBack(adCallIdentifier, "close");
            }

            @Override
            public void adClicked() {
                unityCallBack(adCallIdentifier, "click");
            }
        };

        // Both loaders share one listener and the static identifier, so Unity can only tell their
        // events apart by the identifier set in playAd. The activity is the one current at login
        // time.
        rewardedAds = new ObraRenAdLoader(UnityPlayer.currentActivity, BaseAdLoader.SceneAdSdkAdType.Rewarded, listener);
        interstitialAds = new ObraRenAdLoader(UnityPlayer.currentActivity, BaseAdLoader.SceneAdSdkAdType.Interstitial, listener);

        rewardedAds.PreLoad();
        interstitialAds.PreLoad();
    }

    //激励视频广告播放
    private static ObraRenAdLoader rewardedAds;
    //插屏广告播放
    private static ObraRenAdLoader interstitialAds;

    public static void playAd(Activity activity, String placementID, String adSize, String adFormat, String adCallIdentifier) {
        // Checking rewardedAds alone is enough because PreLoadAd assigns both loaders together.
        if (!SceneAdSdk.hasSdkInit() || rewardedAds == null) {
            unityCallBack(adCallIdentifier, "loadFail");
            return;
        }
        // Stored before playing so that the listener's later events carry this call's identifier.
        ObraRenUnityHelper.adCallIdentifier = adCallIdentifier;
        // adSize picks the format: "0" plays the rewarded loader, "1" the interstitial loader, and
        // any other value answers "loadFail". adFormat is not used.
        if (adSize.equals("0")) {
            rewardedAds.playAd(placementID);
        } else if (adSize.equals("1")) {
            interstitialAds.playAd(placementID);
        } else {
            //不可识别
            unityCallBack(adCallIdentifier, "loadFail");
        }

    }

    public static void getCoinConfigList(String adCallIdentifier) {
        // The coin methods reply "1|" followed by the fastjson serialisation of the result, or "0"
        // on failure.
        FunctionCoin.getCoinConfigList(
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));
    }

    public static void getUserCoinInfo(String user_id, String adCallIdentifier) {
        FunctionCoin.getUserCoinInfo(user_id,
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));
    }

    public static void generateCoinSysCode(String sysCode, String adCallIdentifier) {
        // Fetches the coin config for one system code.
        FunctionCoin.getCoinConfig(sysCode,
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));
    }

    public static void getUserCoinInfoSysCode(String user_id, String coinCode, String adCallIdentifier) {
        // Passes coinCode to generateCoin; a non-numeric coinCode makes Integer.parseInt throw
        // before any request starts, so Unity gets no reply.
        FunctionCoin.generateCoin(user_id, Integer.parseInt(coinCode),
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));

    }

    public static void addUserScore(String user_id, String sysCode, String originSysCode, String coin, String adCallIdentifier) {
        // originSysCode is not used. coin is parsed as a double, so "2.5" adds 2.5; non-numeric
        // sysCode or coin throws before the request.
        FunctionCoin.addCoin(user_id, Integer.parseInt(sysCode), Double.parseDouble(coin),
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));
    }

    public static void subUserScore(String user_id, String sysCode, String originSysCode, String coin, String adCallIdentifier) {
        FunctionCoin.subtractCoin(user_id, Integer.parseInt(sysCode), Double.parseDouble(coin),
                list -> unityCallBack(adCallIdentifier, String.format("1|%s", JSON.toJSONString(list))),
                commonResp -> unityCallBack(adCallIdentifier, "0"));


    }

    /*
     * 内部事件上报
     * */

    public static void reportEvent(String event_name, String event_id, String adCallIdentifier) {
        try {
            // event_id must be JSON object text such as {"level":3}; text that does not parse
            // answers "0" and nothing is tracked.
            SceneAdSdk.track(event_name, new JSONObject(event_id));
            unityCallBack(adCallIdentifier, "1");
        } catch (JSONException e) {
            unityCallBack(adCallIdentifier, "0");
        }
    }

    public static void reportAFEvent(Context context, String event_name, String event_id) {
        // fastjson's parsed object serves as the event value map. Unity gets no reply from this
        // method.
        Map<String, Object> eventValue = JSON.parseObject(event_id);
        AppsFlyerLib.getInstance().logEvent(context, event_name, eventValue);
    }

    /*
     * 用户属性信息
     * */

    public static void reportUserProfile(String event_values, String adCallIdentifier) {
        try {
            // event_values must be JSON object text; a parse failure answers "0" and no profile is
            // set.
            SceneAdSdk.profileSet(new JSONObject(event_values));
            unityCallBack(adCallIdentifier, "1");
        } catch (JSONException e) {
            unityCallBack(adCallIdentifier, "0");
        }
    }


    //    openWithdraw
    public static void openWithdraw(Context context, String has_application_withdraw, String adCallIdentifier) {
        // "1" is sent only when the launch callback fires; there is no failure reply.
        FunctionCoin.launchWithDrawActivity(context, has_application_withdraw, () -> unityCallBack(adCallIdentifier, "1"));
    }


    /*
     * distribute
     * languages
     * */
    public static void getLanguagesAndCountry(String adCallIdentifier) {
        // Locale.toString uses underscores, so "en_US" reaches Unity as "en-US".
        unityCallBack(adCallIdentifier, Locale.getDefault().toString().replace('_', '-'));
    }

    /*
     * distribute
     * share
     * */
    public static void share(Activity activity, String json_str, String adCallIdentifier) {
        try {
            JSONObject shareJson = new JSONObject(json_str);
            // optString returns "" for a missing key, so absent fields do not fail the share.
            String oneLinkId = shareJson.optString("OneLinkId_Android");
            String inviteCode = shareJson.optString("inviteCode");
            String shareContent = shareJson.optString("ShareContent");
            // The OneLink id must be set before the generator is created, since the generated link
            // depends on it.
            AppsFlyerLib.getInstance().setAppInviteOneLink(oneLinkId);
            LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(activity);
            linkGenerator.setChannel("invite");
            linkGenerator.addParameter("inviteCode", inviteCode);
            linkGenerator.generateLink(activity, new CreateOneLinkHttpTask.ResponseListener() {
                @Override
                public void onResponse(String s) {
                    // The share text is the supplied content, a newline, and then the generated
                    // link.
                    String content = String.format("%s\n%s", shareContent, s);
                    //系统分享
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    activity.startActivity(Intent.createChooser(shareIntent, ""));
                    ShareInviteHelper.logInvite(activity, "invite", null);
                    // "1" means the chooser was opened, not that the user completed a share.
                    unityCallBack(adCallIdentifier, "1");
                }

                @Override
                public void onResponseError(String s) {
                    unityCallBack(adCallIdentifier, "0");
                }
            });
        } catch (JSONException e) {
            unityCallBack(adCallIdentifier, "0");
        }
    }


    public static void showMediationDebugger(Context context) {
        // Opens AppLovin's mediation debugger for the given context.
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    public static void initApplovinMax(Context context) {
        // The mediation provider is set before initializeSdk; the empty listener means Unity is
        // never told when initialisation finishes.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });
    }


    public static int getVersionCode(Context context) {
        // Reads the version code of this app's own package.
        return AppUtils.getAppVersionCode(context, context.getPackageName());
    }

    public static void openLazada(Activity activity, String deep_link, String web_link) {
        Uri storeUri = Uri.parse(deep_link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, storeUri);
        try {
            // The deep link is tried first; any exception, such as no app handling it, falls back
            // to opening web_link, whose start is not guarded.
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            Uri storeUri2 = Uri.parse(web_link);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri2));
        }
    }

    public static void openGame(Activity activity, String packageName, String className, String uri_link, String adCallIdentifier) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches an explicit component in a new task; if that throws, uri_link is opened
            // instead and Unity gets "0".
            intent.setComponent(new ComponentName(packageName, className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            unityCallBack(adCallIdentifier, "1");
        } catch (Exception e) {
            Uri storeUri2 = Uri.parse(uri_link);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri2));
            unityCallBack(adCallIdentifier, "0");
        }
    }

    public static String getAdId() {
        // Returns the advertising id kept by the application object.
        return UnityPlayerApplication.GetAdId();
    }

    public static void hideBanner() {

    }

    public static void showBanner() {

    }

    //for lazada
    public static String getLazadaMacro(Context context, String rta_token, String rta_event_id) {
        String androidId = Machine.getAndroidId(context);
        String adId = getAdId();
        // Locale.US fixes how %d is formatted. Model and brand are trimmed and URL-encoded, so
        // "Pixel 7" becomes "Pixel+7"; the other values are inserted as given. rta_event_id fills
        // both rta_event_id and channel_clickid, and adtype is always 10.
        return String.format(Locale.US, "&rta_token=%s&rta_event_id=%s&os=%s&device_model=%s&device_make=%s&bundle_id=%s&gps_adid=%s&android_id=%s&channel_clickid=%s&adtype=%d&sub_id1=%s",
                rta_token, rta_event_id, "Android", URLEncoder.encode(Build.MODEL.trim()), URLEncoder.encode(Build.BRAND.trim()), context.getPackageName(),
                adId, androidId, rta_event_id, 10, ModuleService.getService(IUserService.class).getUserId());

    }

    public static void openRateGuide() {

    }

    //okspin
    private static OKSpinHelper okSpinHelper;

    /**
     * Creates the helper only once; later calls with another userId or other types are ignored.
     * The product id comes from a string resource.
     */
    public static void initOKSpin(Context context, String userId, String... types) {
        if (okSpinHelper == null) {
            String prdId = context.getString(R.string.prdid);
            okSpinHelper = new OKSpinHelper(context, prdId, userId, types);
        }
    }

    /**
     * Returns false when no helper exists. When the helper exists but the type is not ready, it
     * calls initSDK again and returns false, so a later poll may succeed.
     */
    public static boolean isOKSpinReady(String type) {
        boolean res = false;
        if (okSpinHelper != null) {
            if (okSpinHelper.isOKSpinReady(type)) {
                res = true;
            } else {
                okSpinHelper.initSDK();
                res = false;
            }
        }
        return res;
    }

    public static void openOKSpin(String type) {
        // When the type is not ready nothing opens and there is no reply, though the readiness
        // check may have started initialisation.
        if (isOKSpinReady(type)) {
            okSpinHelper.openOKSpin(type);
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty package name counts as not installed.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        } else {
            PackageInfo packageInfo = null;
            try {
                // A NameNotFoundException leaves packageInfo null, so a missing package returns
                // false.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return packageInfo != null;
        }
    }

    public static void composeEmail(Context context, String emailAddress, String title, String emailBody) {
        String userId = ModuleService.getService(IUserService.class).getUserId();
        // Without a user id the method returns without opening any email app.
        if (TextUtils.isEmpty(userId)) return;

        String appName = context.getString(R.string.app_name);
        String appVersion = AppUtils.getAppVersionName(context, context.getPackageName());
        String divide = "______________________";
        // Puts a header before the user's text, for example "[Game] [1.2] [ID:42]", followed by
        // CRLF, a divider line and the body.
        emailBody = String.format("[%s] [%s] [ID:%s] \r\n%s\r\n %s\r\n", appName, appVersion, userId, divide, emailBody);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Subject and body are URI-encoded; the address is inserted as given.
        intent.setData(Uri.parse("mailto:" + emailAddress + "?subject=" + Uri.encode(title) + "&body=" + Uri.encode(emailBody)));
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
