/*
 * Reads the device id, the ANDROID_ID secure setting, through the Context it wraps; of builds a
 * new wrapper on each call, and getDeviceId queries the content resolver every time.
 */
package com.renmetor.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * Device information.
 */
public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo of(Context context) {
        return new DeviceInfo(context);
    }

    /**
     * The device id: Settings.Secure.ANDROID_ID.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
