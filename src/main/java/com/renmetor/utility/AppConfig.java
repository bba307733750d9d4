package com.renmetor.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel config, read once from the asset channel_config.properties.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    private static final String CONFIG_FILE = "channel_config.properties";
    private static AppConfig instance = null;

    private final Properties config = new Properties();

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            config.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    /**
     * The channel number; a missing or non-numeric "channel_type" throws NumberFormatException.
     */
    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    /**
     * The value of key, or "" when the config has no such key.
     */
    public String getConfigValue(String key) {
        return config.getProperty(key, "");
    }

    public String getOaid() {
        return getConfigValue("oaid");
    }
}
