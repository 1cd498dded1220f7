/*
 * Reads the device's Android id from Settings.Secure; getDeviceAndroidId performs the same lookup
 * under another name.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.provider.Settings;

public class Machine {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceAndroidId(Context context) {
        return getAndroidId(context);
    }
}
