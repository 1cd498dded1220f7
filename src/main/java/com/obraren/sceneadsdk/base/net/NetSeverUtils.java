package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import org.json.JSONException;
import org.json.JSONObject;

public class NetSeverUtils {

    /**
     * The device's request header: product, channel, client version, Android id and platform. A new
     * object each call, so callers may add to it.
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("prdid", context.getString(R.string.prdid));
            json.put("channel", context.getString(R.string.channel));
            json.put("cversion", context.getString(R.string.cversion));
            // getAndroidId can return null, and org.json's put with a null value leaves the key
            // out.
            json.put("deviceId", Machine.getAndroidId(context));
            json.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
