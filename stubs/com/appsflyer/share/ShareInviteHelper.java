package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's invite helper.
 */
public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }

    public static void logInvite(Context context, String channel, Map<String, String> parameters) {
        Map<String, Object> values = new HashMap<>();
        if (parameters != null) {
            values.putAll(parameters);
        }
        values.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", values);
    }
}
