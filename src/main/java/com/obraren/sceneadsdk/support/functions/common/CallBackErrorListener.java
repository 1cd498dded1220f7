/*
 * Callback that receives a failed call's code and message as a CommonResp.
 */
package com.obraren.sceneadsdk.support.functions.common;

public interface CallBackErrorListener {
    void onError(CommonResp resp);
}
