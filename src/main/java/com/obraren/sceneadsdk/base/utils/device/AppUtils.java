/*
 * Reads an installed package's version through PackageManager with flags 0. NameNotFoundException
 * becomes a null PackageInfo, which the public getters turn into -1 or an empty string.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of an installed package; -1 and "" when it is not installed.
 */
public class AppUtils {

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // Each getter does its own lookup, so reading both the code and the name queries
        // PackageManager twice.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
