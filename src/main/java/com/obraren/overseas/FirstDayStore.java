/*
 * Reads and writes a first-day string under KEY_FIRST_DAY in the SENSORS_DATA_CONST preferences,
 * fetching it from storage on every call.
 */
package com.obraren.overseas;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class FirstDayStore {
    private final SharePrefenceUtils prefs;

    public FirstDayStore() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
    }

    public String getFirstDay() {
        return prefs.getString("KEY_FIRST_DAY");
    }

    public void setFirstDay(String firstDay) {
        prefs.putString("KEY_FIRST_DAY", firstDay);
    }
}
