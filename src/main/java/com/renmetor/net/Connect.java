package com.renmetor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Checks whether the device is online. Sdk.registerGlobalReceiver gives it its context.
 */
public class Connect {

    private static final String TAG = "Connect";
    private static Connect instance = null;

    private Context context = null;

    public static Connect getInstance() {
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Logs and returns whether the active network is connected.
     */
    public boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        Log.i(TAG, online ? "network connected" : "network disconnected");
        return online;
    }
}
