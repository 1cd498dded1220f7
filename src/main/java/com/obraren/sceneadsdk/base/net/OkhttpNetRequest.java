/*
 * Sends one JSON request to a URL through OkHttp and reports the outcome to Volley-style
 * listeners. It builds a signed header object, registers a timing record for the URL with
 * NetWatchUtil, then enqueues the call. OkHttp calls back on its own thread, and each listener
 * call is handed to ThreadUtils.runInUIThread. A reply whose "code" is 0 yields its "data" object.
 * Any other code becomes a StarbabaServerError, and transport or parsing failures become a
 * VolleyError or ParseError.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.watch.NetWatchUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpNetRequest {
    public static void request(final Context context, final String url, final JSONObject params, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
        try {
            // The timestamp is added before the signature so that generateSign sees it in the
            // object. If either put throws, the request still goes out with whatever the header
            // holds at that point.
            pheadJson.put("timestamp", System.currentTimeMillis());
            pheadJson.put("signature", EncodeUtils.generateSign(pheadJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole header object travels as one JSON string in the Authorization header.
        String headerJsonStr = pheadJson.toString();
        // Registers the timing record under this exact URL string before the call exists, so
        // per-URL timing saves made while the call runs can find it.
        NetWatchUtil.createWatch(url);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Authorization", headerJsonStr);

        // Without params the builder keeps OkHttp's default GET. With params the payload is
        // wrapped as {"data": params} and POSTed as UTF-8 JSON.
        if (params != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("data", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
            builder.post(requestBody);
        }
        okhttp3.Request request = builder.build();


        Call call = NetWorker.newOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException exception) {
                LogUtils.logi("NetResponse", "full response : " + exception.getMessage());
                // With a null errorListener the failure is only logged.
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            VolleyError error = new VolleyError(exception.getMessage());
                            errorListener.onErrorResponse(error);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // A read failure, a null body or a reply that is not a JSON object all throw
                    // here and land in the catch below as a ParseError.
                    String res = response.body().string();
                    final JSONObject json = new JSONObject(res);
                    LogUtils.logi("NetResponse", "full response : " + json);
                    // optInt returns 0 when "code" is missing or not numeric, so such a reply
                    // counts as success; for example {"data":{}} with no code reaches listener.
                    int code = json.optInt("code");

                    if (code == 0) {
                        if (listener != null) {
                            ThreadUtils.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // optJSONObject gives null when "data" is absent or not an
                                    // object, so the listener can receive null.
                                    listener.onResponse(json.optJSONObject("data"));
                                }
                            });
                        }
                    } else {
                        String message = json.optString("msg");
                        // For example {"code":401,"msg":"x"} yields an error with code 401 and
                        // message "x".
                        final StarbabaServerError error = new StarbabaServerError();
                        error.setErrorCode(code);
                        error.setMessage(message);
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    errorListener.onErrorResponse(error);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    final VolleyError error = new ParseError(e);
                    // Copies the original stack trace onto the wrapper so logs point at the
                    // failing read or parse.
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                errorListener.onErrorResponse(error);
                            }
                        });
                    }
                }

            }
        });
    }


}
