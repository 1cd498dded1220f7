package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's launcher activity: it becomes UnityPlayer.currentActivity; the game's view
 * is an empty frame.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // Empty frame, unlike Unity's player view.
        setContentView(new FrameLayout(this));
    }
}
