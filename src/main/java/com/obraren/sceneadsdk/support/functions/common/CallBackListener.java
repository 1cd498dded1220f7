/*
 * Generic success callback that is handed the parsed reply as type T.
 */
package com.obraren.sceneadsdk.support.functions.common;

public interface CallBackListener<T> {
    void onSuccess(T data);
}
