/*
 * Saves a JSON object of properties as text under SUPER_PROPERTIES in the SENSORS_DATA_CONST
 * preferences, and parses it again on every read.
 */
package com.obraren.overseas;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesStore {
    private final SharePrefenceUtils prefs;

    public SuperPropertiesStore() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
    }
    public JSONObject getSuperProperties() {
        JSONObject ret = null;
        String superPropertiesString = prefs.getString("SUPER_PROPERTIES");
        // When nothing is stored, the result is a new empty object. Stored text that fails to
        // parse is logged and null is returned, so callers must handle null.
        if (TextUtils.isEmpty(superPropertiesString)) {
            ret = new JSONObject();
        } else {
            try {
                ret = new JSONObject(superPropertiesString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public void setSuperProperties(JSONObject superProperties) {
        // A null argument throws NullPointerException from toString before anything is written.
        prefs.putString("SUPER_PROPERTIES", superProperties.toString());
    }
}
