package com.jalvivik.ok.gp.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the interactive-ad SDK's manager: init registers the placements by id.
 */
public class SdkManager {
    final Context context;
    private final Map<String, Placement> placements = new HashMap<>();

    public static class Singleton {
        public static SdkManager instance;
    }

    private SdkManager(Context context) {
        this.context = context;
    }

    public static void init(Context context, String prdId, String userId, String... types) {
        if (Singleton.instance == null) {
            Singleton.instance = new SdkManager(context);
        }
        for (String type : types) {
            Singleton.instance.placements.putIfAbsent(type, new Placement());
        }
    }

    public Map<String, Placement> getPlacements() {
        return placements;
    }
}
