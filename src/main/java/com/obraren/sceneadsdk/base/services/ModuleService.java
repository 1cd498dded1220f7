package com.obraren.sceneadsdk.base.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's service registry: one implementation per interface, registered at init.
 */
public class ModuleService {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        // A second registration for the same type replaces the first. A null service throws
        // NullPointerException.
        SERVICES.put(type, service);
    }

    /**
     * null when nothing is registered for the type.
     */
    public static <T> T getService(Class<T> type) {
        // The cast is checked against the type.
        return type.cast(SERVICES.get(type));
    }
}
