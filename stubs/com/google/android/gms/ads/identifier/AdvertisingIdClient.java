package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' advertising id client (a device service): the id is a random UUID
 * made once and kept in the app's preferences.
 */
public class AdvertisingIdClient {

    /**
     * Local random UUID, not the device's ad id.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences sp = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
