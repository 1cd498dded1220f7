/*
 * Callbacks a BaseAdLoader sends to its caller about one ad: load result, show result, video
 * progress, reward, click and close.
 */
package com.obraren.sceneadsdk.adcore.adloader.base;

public interface IAdListener {
    void adDidLoad(BaseAdLoader loader);

    void adDidFail(int errorCode, String errorMessage);

    void adShowSucceeded();

    void adOpened();

    void adShowFailed(int errorCode, String errorMessage);

    void adVideoStart();

    void adVideoEnd();

    void adRewarded();

    void adClosed();

    void adClicked();
}
