/*
 * Gives registered modules the host Application; SceneAdSdk.init registers the one implementation.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

public interface IModuleSceneAdService {
    Application getApplication();
}
