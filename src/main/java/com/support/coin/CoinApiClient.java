/*
 * Sends the coin service's POST requests. Each public method builds a JSON body, resolves its path
 * through getUrl under the function name from getFunName, and hands url, body and both listeners
 * to requestBuilder. addCoin and subtractCoin put their fields in a signParams object, AES-encrypt
 * its text, and send only that as "sign", taking each requestNo from the shared requestSeed. The
 * other calls send their fields as plain JSON. An exception while building is printed and
 * swallowed, so neither listener hears of it.
 */
package com.support.coin;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class CoinApiClient extends BaseNetController {

    /**
     * 随机数种子
     */
    private long requestSeed = System.currentTimeMillis() + UUID.randomUUID().hashCode();

    protected CoinApiClient(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        // Service name that getUrl in BaseNetController builds each endpoint on.
        return "overseas_coin_service";
    }

    public void getCoinConfigList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body stays empty because the list takes no parameters.
        String url = getUrl("/api/coin/config/getCoinConfigList");
        try {
            JSONObject json = new JSONObject();
            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserCoinInfo(String sysCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/user/coin/getUserCoinInfo");
        try {
            JSONObject json = new JSONObject();
            // sysCode travels unencrypted in the body for the read-only calls.
            json.put("sysCode", sysCode);
            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCoinConfig(String sysCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/coin/config/getCoinConfig");
        try {
            JSONObject json = new JSONObject();
            json.put("sysCode", sysCode);
            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * coinCount and ecpm are optional here: a null leaves that field out of the signed parameters.
     */
    public void addCoin(String sysCode, int coinType, Double coinCount, String sourceId, Double ecpm, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/user/coin/addCoin");
        try {
            JSONObject json = new JSONObject();

            /** 请求参数 */
            JSONObject signParams = new JSONObject();
            signParams.put("coinCode", coinType);
            if (coinCount != null) {
                // Rounded half up to three decimals and sent as text, e.g. 1.23456 becomes "1.235"
                // and 2.5 becomes "2.500".
                signParams.put("coinCount", new BigDecimal(coinCount).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
            }
            signParams.put("sysCode", sysCode);
            // Advanced before use, so each requestNo equals the starting seed plus every nanoTime
            // reading added so far by this client, including those from subtractCoin.
            requestSeed += System.nanoTime();
            signParams.put("requestNo", requestSeed);
            // A null or empty sourceId leaves "platform" out.
            if (!TextUtils.isEmpty(sourceId)) {
                signParams.put("platform", sourceId);
            }

            if (ecpm != null) {
                signParams.put("ecpm", ecpm.doubleValue());
            }

            /** 签名 */
            json.put("sign", AESUtils.encrypt(signParams.toString()));
            // Logs the plain parameters, before encryption, under the "yzh" tag.
            LogUtils.logd("yzh", String.format(Locale.CHINA, "addCoin params : %s", signParams.toString()));

            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addCoin, coinCount is required. A null fails when the BigDecimal is built, the
     * exception is printed, and neither listener is called.
     */
    public void subtractCoin(String sysCode, int coinType, Double coinCount, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/user/coin/subtract");
        try {
            JSONObject json = new JSONObject();
            JSONObject signParams = new JSONObject();
            signParams.put("coinCode", coinType);
            // Same three-decimal half-up rounding as addCoin, e.g. 0.5 is sent as "0.500".
            signParams.put("coinCount", new BigDecimal(coinCount).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
            signParams.put("sysCode", sysCode);
            requestSeed += System.nanoTime();
            signParams.put("requestNo", requestSeed);
            /** 签名 */
            json.put("sign", AESUtils.encrypt(signParams.toString()));

            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateCoin(String sysCode, int coinType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/user/coin/generateCoin");
        try {
            JSONObject json = new JSONObject();
            // Sent as plain fields, with no sign or requestNo.
            json.put("coinCode", coinType);
            json.put("sysCode", sysCode);

            requestBuilder()
                    .Url(url)
                    .Json(json)
                    .Success(listener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
