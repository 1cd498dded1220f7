/*
 * Stores an app pause timestamp in the shared SENSORS_DATA_CONST preferences and keeps a copy in
 * memory, so most reads skip storage.
 */
package com.obraren.overseas;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class AppPauseTimeStore {
    private final SharePrefenceUtils prefs;
    private long pausedTime = 0;

    public AppPauseTimeStore() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
    }

    public void setPausedTime(long time) {
        prefs.putLong("app_paused_time", time);
        pausedTime=time;
    }

    /**
     * The copy in memory starts at 0, so the first call after construction always reads from
     * storage.
     */
    public long getPausedTime() {
        // cached value is reloaded from preferences when older than 30 seconds
        if(System.currentTimeMillis()-pausedTime>1000*30) {
            pausedTime=prefs.getLong("app_paused_time");
        }
        return pausedTime;
    }
}
