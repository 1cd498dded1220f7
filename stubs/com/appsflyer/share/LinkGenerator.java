package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's invite link generator: builds the link locally from the one-link id and
 * the parameters.
 */
public class LinkGenerator {
    private final String oneLinkId;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
        parameters.put("pid", "af_app_invites");
    }

    public LinkGenerator setChannel(String channel) {
        parameters.put("af_channel", channel);
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    /**
     * The SDK asks AppsFlyer's servers for the link. Here it is built locally, and the listener
     * runs at once on the calling thread.
     */
    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        if (TextUtils.isEmpty(oneLinkId)) {
            listener.onResponseError("no one-link id");
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("app.onelink.me").appendPath(oneLinkId);
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        listener.onResponse(builder.build().toString());
    }
}
