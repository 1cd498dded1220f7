/*
 * Client for the backend's scenead_core_service. Login posts an empty JSON body, parses the reply
 * into UserLoginResult with fastjson, and keeps the result so getUserId can answer later. send
 * posts a one-key JSON object for tracking and profile calls and only logs failures. The login
 * result is volatile, and getUserId reads it once into a local, so a login finishing at the same
 * time cannot change it between the null check and the use.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's core service: login (as the IUserService), event tracking and the user profile.
 */
class CoreApi extends BaseNetController implements IUserService {
    /**
     * Null until the first successful login; each later success replaces it.
     */
    private volatile UserLoginResult loginResult;

    CoreApi(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "scenead_core_service";
    }

    @Override
    public void loginByAdHead(Response.Listener<UserLoginResult> listener, Response.ErrorListener errorListener) {
        requestBuilder()
                .Url(getUrl("/api/user/login"))
                .Json(new JSONObject())
                .Success(data -> {
                    // String.valueOf turns the reply back into JSON text so that fastjson can map
                    // it onto UserLoginResult.
                    UserLoginResult result = JSON.parseObject(String.valueOf(data), UserLoginResult.class);
                    // Stored before the listener is notified, so getUserId already returns the new
                    // id inside that callback.
                    loginResult = result;
                    if (listener != null) {
                        listener.onResponse(result);
                    }
                })
                .Fail(errorListener)
                .build()
                .request();
    }

    @Override
    public String getUserId() {
        UserLoginResult result = loginResult;
        // For example, an account whose user id is 42 gives "42"; a result that has no account
        // gives null.
        return result == null || result.getAccountDto() == null ? null : String.valueOf(result.getAccountDto().getUserId());
    }

    /**
     * Fire and forget: no success listener is set, and both request failures and JSON errors are
     * only logged, which LogUtils suppresses unless isOpenLog is on.
     */
    void send(String path, String key, Object value) {
        try {
            requestBuilder()
                    .Url(getUrl(path))
                    .Json(new JSONObject().put(key, value))
                    .Fail(error -> LogUtils.logw("SceneAdSdk", path + " failed: " + error.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            LogUtils.logw("SceneAdSdk", path + " failed: " + e.getMessage());
        }
    }
}
