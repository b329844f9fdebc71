/*
 * Returns an id string for the device, taken from the system's ANDROID_ID setting.
 */
package com.example.gong.ldxfzd.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdUtils {

    /**
     * An id for this device: its ANDROID_ID, or a new random UUID where the device has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback UUID is new on every call, so a caller that needs the same id each time
        // must store it.
        if (androidId == null || androidId.isEmpty()) {
            return UUID.randomUUID().toString();
        }
        return androidId;
    }
}
