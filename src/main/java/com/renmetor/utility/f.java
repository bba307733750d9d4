package com.renmetor.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * Device information.
 */
public class f {

    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    /**
     * The device id: Settings.Secure.ANDROID_ID.
     */
    public String a() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
