/*
 * Holds one shared log-collection controller, built lazily on the first getInstance call.
 */
package com.obraren.sceneadsdk.base.utils.log.collect;

/**
 * 日志采集控制类
 */
public class LogCollectController{

    /**
     * Volatile so a thread that skips the lock never sees a half-built instance.
     */
    private static volatile LogCollectController instance;

    public static LogCollectController getInstance() {
        if (instance == null) {
            synchronized (LogCollectController.class) {
                // Rechecked under the lock so racing threads create only one instance.
                if (instance == null) {
                    instance = new LogCollectController();
                }
            }
        }
        return instance;
    }

    private LogCollectController() {
    }

    public void add(String tag, String value) {
    }

    /**
     * 是否开启采集
     *
     * @return true = 开启日志采集，false = 停止日志采集
     */
    public boolean getSwitch() {
        return false;
    }
}
