/*
 * Wraps CoinApiClient in callback-style coin operations. Each public method first passes through
 * runAfterLogin, which starts a login when the user has no id, and then issues its request.
 * Success bodies are parsed with fastjson into bean types, and both results and VolleyErrors are
 * posted to the UI thread before reaching the caller's listeners. addCoin also looks up stored ad
 * statistics for the given session in AdShowedCache, so that the ad source and ecpm go out with
 * the request.
 */
package com.support.coin;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.adloader.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.adloader.common.AdShowedCache;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.support.functions.coin.bean.CoinConfig;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CallBackErrorListener;
import com.obraren.sceneadsdk.support.functions.common.CallBackListener;
import com.obraren.sceneadsdk.support.functions.common.CommonResp;

import java.util.List;

import org.json.JSONObject;

public class CoinManager {

    /**
     * Holder idiom: the shared instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {

        private static final CoinManager instance = new CoinManager();

    }
    /**
     * Built from the SDK application context; CoinApiClient's constructor is protected and
     * reachable here because both classes share a package.
     */
    private final CoinApiClient coinApi;
    public CoinManager() {
        coinApi = new CoinApiClient(SceneAdSdk.getApplication());
        new CoreApiClient(SceneAdSdk.getApplication());
    }

    public static CoinManager getInstance() {
        return CoinManager.SingletonHolder.instance;
    }

    /**
     * Converts the VolleyError into the common response form; a null listener simply drops it.
     */
    private static void deliverError(CallBackErrorListener errorListener, VolleyError volleyError) {
        if (errorListener != null) {
            errorListener.onError(CommonResp.dealByVolleyError(volleyError));
        }
    }
    private static void deliverSuccess(CallBackListener listener, Object data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    private void postError(VolleyError volleyError, CallBackErrorListener errorListener) {
        // Delivery goes through ThreadUtils so the caller's error listener runs on the UI thread.
        ThreadUtils.runInUIThread(() -> CoinManager.deliverError(errorListener, volleyError));
    }

    private void postSuccess(Object data, CallBackListener listener) {
        // Same UI-thread hop for results; a null listener drops the data.
        ThreadUtils.runInUIThread(() -> CoinManager.deliverSuccess(listener, data));
    }

    /**
     * 监听登录
     */
    private void runAfterLogin(Runnable runnable) {
        // If no user service is registered, the runnable never runs and neither of the caller's
        // listeners is called.
        IUserService userService = ModuleService.getService(IUserService.class);
        if (null != userService) {

            if (userService.getUserId() == null) {
                // The request runs after the login attempt whether the login succeeded or failed.
                userService.loginByAdHead((UserLoginResult loginResult) -> {

                    runnable.run();
                },(VolleyError volleyError) -> {

                    runnable.run();
                });

            } else {

                runnable.run();
            }
        }
    }

    public void getCoinConfigList(CallBackListener<List<CoinConfig>> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestCoinConfigList(errorListener, callBackListener));
    }

    /**
     * Listeners are taken error-first here, the reverse of the public method's order.
     */
    private void requestCoinConfigList(CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinApi.getCoinConfigList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The "configList" field is parsed as a JSON array of CoinConfig.
                List<CoinConfig> list = JSON.parseArray(response.optString("configList"), CoinConfig.class);

                postSuccess(list, callBackListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postError(error, errorListener);
            }
        });
    }

    public void getCoinConfig(String sysCode, CallBackListener<CoinConfig> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestCoinConfig(sysCode, errorListener, callBackListener));
    }

    private void requestCoinConfig(String sysCode, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinApi.getCoinConfig(sysCode, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without "coinConfig" gives the success listener null.
                CoinConfig coinConfig = JSON.parseObject(response.optString("coinConfig"), CoinConfig.class);

                postSuccess(coinConfig, callBackListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postError(error, errorListener);
            }
        });
    }

    private void onGenerateCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void onGenerateCoinResponse(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject object) {
        // Unlike getCoinConfig, the whole response body is mapped to CoinConfig rather than a
        // nested field.
        CoinConfig coinConfig = JSON.parseObject(object.toString(), CoinConfig.class);

        postSuccess(coinConfig, callBackListener);
    }

    /**
     * 查询用户的余额明细
     */
    public void getUserCoinInfo(String sysCode, CallBackListener<UserCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestUserCoinInfo(sysCode, errorListener, callBackListener));
    }

    private void requestUserCoinInfo(String sysCode, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinApi.getUserCoinInfo(sysCode,
                object -> onUserCoinInfoResponse(errorListener, callBackListener, object),
                volleyError -> onUserCoinInfoError(errorListener, volleyError));
    }

    private void onUserCoinInfoError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void onUserCoinInfoResponse(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject object) {
        // Only the "userCoin" field of the response is mapped.
        UserCoinInfo userCoinInfo = JSON.parseObject(object.optString("userCoin"), UserCoinInfo.class);
        postSuccess(userCoinInfo, callBackListener);
    }

    /**
     * adId is the ad session key used to find the show statistics that accompany this reward.
     */
    public void addCoin(String sysCode, int coinType, Double coin, String adId, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestAddCoin(adId, sysCode, coinType, coin, errorListener, callBackListener));
    }

    private void requestAddCoin(String sessionId, String sysCode, int coinType, Double coin, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        String sourceId = null;
        Double ecpm = null;
        StatisticsAdBean statisticsAdBean = AdShowedCache.getInstance().getStatisticsAdBean(sessionId);
        if (statisticsAdBean != null) {
            sourceId = statisticsAdBean.getSourceId();
            ecpm = statisticsAdBean.getEcpm();
            // The entry is cleared once read, so a second addCoin with the same session sends no
            // platform or ecpm.
            AdShowedCache.getInstance().clear(sessionId);
            LogUtils.logd("yzh", "获取当前SessionId:" + sessionId + " 对应的埋点数据为：" + statisticsAdBean.toString());
        } else {
            // Without cached statistics the coin is still added, just without platform and ecpm.
            LogUtils.logw("yzh", "获取当前SessionId:" + sessionId + " 对应的埋点数据为空");
        }
        // sourceId becomes the "platform" field and ecpm the "ecpm" field inside the encrypted
        // parameters.
        coinApi.addCoin(sysCode, coinType, coin,
                sourceId,
                ecpm,
                object -> onAddCoinResponse(errorListener, callBackListener, object),
                volleyError -> onAddCoinError(errorListener, volleyError));
    }

    private void onAddCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void onAddCoinResponse(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject object) {
        // The whole response body maps to OperateCoinInfo.
        OperateCoinInfo operateCoinInfo = JSON.parseObject(object.toString(), OperateCoinInfo.class);
        postSuccess(operateCoinInfo, callBackListener);
    }

    private void requestSubtractCoin(String sysCode, int coinType, Double coin, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinApi.subtractCoin(sysCode, coinType, coin,
                object -> onSubtractCoinResponse(errorListener, callBackListener, object),
                volleyError -> onSubtractCoinError(errorListener, volleyError));
    }

    private void onSubtractCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void onSubtractCoinResponse(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject object) {
        // As with addCoin, the full body is mapped to OperateCoinInfo.
        OperateCoinInfo operateCoinInfo = JSON.parseObject(object.toString(), OperateCoinInfo.class);

        postSuccess(operateCoinInfo, callBackListener);
    }

    /**
     * coin must be non-null, otherwise CoinApiClient never sends the request and no listener is
     * called.
     */
    public void subtractCoin(String sysCode, int coinType, Double coin, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestSubtractCoin(sysCode, coinType, coin, errorListener, callBackListener));
    }

    public void generateCoin(String sysCode, int coinType, CallBackListener<CoinConfig> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestGenerateCoin(sysCode, coinType, errorListener, callBackListener));
    }

    private void requestGenerateCoin(String sysCode, int coinType, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        // coinCode and sysCode go out as plain fields, and the reply is mapped to CoinConfig.
        coinApi.generateCoin(sysCode, coinType,
                object -> onGenerateCoinResponse(errorListener, callBackListener, object),
                volleyError -> onGenerateCoinError(errorListener, volleyError));
    }
}
