/*
 * Wraps Log.d, Log.i and Log.w behind a check made on every call. Nothing is logged before
 * SceneAdSdk.init stores the application, and after that only while the isOpenLog boolean resource
 * is true.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.app.Application;
import android.util.Log;

import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * Logcat output, switched on and off by the isOpenLog setting.
 */
public class LogUtils {

    public static boolean isLogEnable() {
        Application application = SceneAdSdk.getApplication();
        // The null check lets logging calls made before init return quietly instead of failing.
        return application != null && application.getResources().getBoolean(R.bool.isOpenLog);
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tag, msg);
        }
    }
}
