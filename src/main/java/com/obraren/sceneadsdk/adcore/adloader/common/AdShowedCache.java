/*
 * A process-wide singleton that keeps each ad session's StatisticsAdBean in a ConcurrentHashMap,
 * so different threads can save, read and clear records. A record stays until clear is called for
 * its session, or until a later save with the same id overwrites it.
 */
package com.obraren.sceneadsdk.adcore.adloader.common;

import com.obraren.sceneadsdk.adcore.adloader.bean.StatisticsAdBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shown ads' records, by ad session id.
 */
public class AdShowedCache {
    private static final AdShowedCache INSTANCE = new AdShowedCache();
    private final Map<String, StatisticsAdBean> records = new ConcurrentHashMap<>();

    public static AdShowedCache getInstance() {
        return INSTANCE;
    }

    public void saveAdShowRecord(String sessionId, StatisticsAdBean bean) {
        // ConcurrentHashMap rejects null keys and null values, so a null session id or a null bean
        // throws NullPointerException.
        records.put(sessionId, bean);
    }

    /**
     * null for a null or unknown session id.
     */
    public StatisticsAdBean getStatisticsAdBean(String sessionId) {
        // The explicit check is needed because ConcurrentHashMap.get throws on a null key.
        return sessionId == null ? null : records.get(sessionId);
    }

    public void clear(String sessionId) {
        // Unlike the getter, this has no null guard, so a null session id throws
        // NullPointerException.
        records.remove(sessionId);
    }
}
