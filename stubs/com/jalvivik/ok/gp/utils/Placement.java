package com.jalvivik.ok.gp.utils;

import android.util.Log;

/**
 * Stand-in for an interactive-ad placement (an ad service): ready once the SDK is inited with it;
 * load state 0 until its page is loaded. Shows and errors are written to the log under "OKSpin".
 */
public class Placement {
    private int loadState;

    public boolean isReady() {
        return true;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public static void reportShow(String placementId) {
        Log.i("OKSpin", "show " + placementId);
    }

    public static void reportError(Error error) {
        Log.i("OKSpin", "error " + error);
    }
}
