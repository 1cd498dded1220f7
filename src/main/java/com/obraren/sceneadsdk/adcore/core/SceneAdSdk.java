/*
 * Static entry point that holds the Application and the single CoreApi. init must run before the
 * other methods: hasSdkInit only checks that the CoreApi exists, and track and profileSet return
 * silently without it. init also registers an application provider and the CoreApi, as the
 * IUserService, in ModuleService.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.norralin.football.gp.resources.R;
import com.obraren.overseas.SuperPropertiesStore;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK: init registers its services; track and profileSet report to the
 * backend's core service.
 */
public class SceneAdSdk {
    private static Application application;
    private static CoreApi coreApi;

    public static void init(Application app) {
        application = app;
        coreApi = new CoreApi(app);
        // The lambda reads the static field each time it is called, so it returns the application
        // from the most recent init.
        ModuleService.register(IModuleSceneAdService.class, () -> application);
        ModuleService.register(IUserService.class, coreApi);
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean hasSdkInit() {
        return coreApi != null;
    }

    /**
     * Sends the event with the stored super properties under its own; nothing is sent when
     * enableInnerTrack is off.
     */
    public static void track(String event, JSONObject properties) {
        // hasSdkInit is checked first because application is still null before init, and
        // getResources would fail on it.
        if (!hasSdkInit() || !application.getResources().getBoolean(R.bool.enableInnerTrack)) {
            return;
        }
        // Caller keys are copied over the super properties, so a key present in both takes the
        // caller's value: super {a:1,b:2} plus {b:3} sends {a:1,b:3}.
        JSONObject merged = new SuperPropertiesStore().getSuperProperties();
        if (merged == null) {
            merged = new JSONObject();
        }
        try {
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
            // The posted body has the shape {"event":{"name":event,"properties":merged}}.
            coreApi.send("/api/common/track", "event", new JSONObject().put("name", event).put("properties", merged));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void profileSet(JSONObject properties) {
        if (hasSdkInit()) {
            // Before init this call is dropped without any log.
            coreApi.send("/api/common/profile", "profile", properties);
        }
    }
}
