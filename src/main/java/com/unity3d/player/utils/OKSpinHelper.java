/*
 * Keeps the product id, user id and placement types for the interactive SDK and initialises
 * SdkManager with them as soon as it is constructed. isOKSpinReady checks one placement against
 * the SdkManager singleton, and openOKSpin launches InteractiveActivity with the placement id as
 * the PlacementId extra.
 */
package com.unity3d.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvivik.ok.gp.activity.InteractiveActivity;
import com.jalvivik.ok.gp.utils.Placement;
import com.jalvivik.ok.gp.utils.SdkManager;

/**
 * The game's interactive-ad placements: inits the interactive SDK with them and opens one in
 * InteractiveActivity.
 */
public class OKSpinHelper {
    /**
     * May be an Activity or any other Context; openOKSpin adjusts its intent flags to match.
     */
    private final Context context;
    private final String prdId;
    private final String userId;
    private final String[] types;

    public OKSpinHelper(Context context, String prdId, String userId, String... types) {
        this.context = context;
        this.prdId = prdId;
        this.userId = userId;
        this.types = types;
        initSDK();
    }

    /**
     * Passes the application context, so the SDK is never handed the Activity itself.
     */
    public void initSDK() {
        SdkManager.init(context.getApplicationContext(), prdId, userId, types);
    }

    /**
     * Returns false when the singleton is null, when the type has no placement, or when the
     * placement is not ready. UnityBridgeTest expects an unregistered type such as spin_z to give
     * false.
     */
    public boolean isOKSpinReady(String type) {
        SdkManager sdk = SdkManager.Singleton.instance;
        Placement placement = sdk == null ? null : sdk.getPlacements().get(type);
        return placement != null && placement.isReady();
    }

    public void openOKSpin(String type) {
        Intent intent = new Intent(context, InteractiveActivity.class);
        intent.putExtra("PlacementId", type);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
