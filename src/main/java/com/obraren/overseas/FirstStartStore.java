/*
 * Keeps a first-start flag under KEY_FIRST_START in the SENSORS_DATA_CONST preferences, with no
 * copy held in memory.
 */
package com.obraren.overseas;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class FirstStartStore {
    private final SharePrefenceUtils prefs;

    public FirstStartStore() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
    }

    public boolean isFirstStart() {
        // true is passed as the default value for when no flag has been stored.
        return prefs.getBoolean("KEY_FIRST_START", true);
    }

    public void setFirstStart(boolean isFirst) {
        prefs.putBoolean("KEY_FIRST_START", isFirst);
    }
}
