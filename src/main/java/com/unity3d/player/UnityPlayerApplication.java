/*
 * Application subclass that starts SceneAdSdk and the AppsFlyer SDK when the process starts and
 * keeps a static handle to itself. It also fetches the Google advertising id on a background
 * thread into a static field that the game polls through GetAdId.
 */
package com.unity3d.player;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.norralin.football.gp.resources.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * The app's Application: starts the SDK and AppsFlyer, and reads the advertising id off the main
 * thread.
 */
public class UnityPlayerApplication extends Application {
    /**
     * Set in onCreate, so it is null until the platform has created the Application.
     */
    private static Application application;
    /**
     * Volatile because the background thread writes it and other threads read it without locking.
     */
    private static volatile String adId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SceneAdSdk.init(this);
        AppsFlyerLib.getInstance().init(getString(R.string.ascribeKey), null, this);
        AppsFlyerLib.getInstance().start(this);
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on its
        // own thread. Any failure only logs a warning and leaves adId as it was.
        new Thread(() -> {
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
            } catch (Exception e) {
                LogUtils.logw("UnityPlayerApplication", "no advertising id: " + e.getMessage());
            }
        }).start();
    }

    public static Application GetApplication() {
        return application;
    }

    /**
     * "" until the advertising id has been read.
     */
    public static String GetAdId() {
        return adId;
    }
}
