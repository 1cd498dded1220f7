package com.jalvivik.ok.gp.utils;

import com.jalvivik.ok.gp.code.InteractiveWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the interactive-ad SDK's pool: one view per registered placement, null for others.
 */
public class WebViewPool {
    private static final WebViewPool INSTANCE = new WebViewPool();
    private final Map<String, InteractiveWebView> views = new HashMap<>();

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    public InteractiveWebView getWebView(String placementId) {
        SdkManager sdk = SdkManager.Singleton.instance;
        if (sdk == null || !sdk.getPlacements().containsKey(placementId)) {
            return null;
        }
        return views.computeIfAbsent(placementId, id -> new InteractiveWebView(sdk.context));
    }
}
