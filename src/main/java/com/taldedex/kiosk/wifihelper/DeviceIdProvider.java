/*
 * Gives a per-install device id: the first call stores a random UUID in the "pos_device"
 * preferences, and later calls return that same value.
 */
package com.taldedex.kiosk.wifihelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdProvider {
    private static final String PREF_NAME = "pos_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String id = prefs.getString(KEY_DEVICE_ID, null);

        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }

        return id;
    }
}
