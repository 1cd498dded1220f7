package com.obraren.sceneadsdk.base.services;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;

/**
 * SceneAdSdk.init registers CoreApi as this service. Look it up through ModuleService.
 */
public interface IUserService {

    /**
     * Logs in with the device's header; the result arrives on the UI thread.
     */
    void loginByAdHead(Response.Listener<UserLoginResult> listener, Response.ErrorListener errorListener);

    /**
     * The logged-in user's id, null before a login succeeded.
     */
    String getUserId();
}
