/*
 * Gives the game one Sdk, created on the first getInstance call, that hands init, exit and each
 * activity lifecycle call unchanged to the adapter's sdk and activity parts. The adapter factory
 * is fetched once, when the instance is built. Results of init and exit come back through
 * Platform's notifiers rather than as return values. registerGlobalReceiver stands apart from this
 * path: it gives Connect its context and listens for connectivity changes.
 */
package com.renmetor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.net.Connect;
import com.renmetor.utility.AdapterFactoryProvider;

/**
 * Channel SDK init, exit and the game activity's lifecycle, handed on to the channel adapter.
 */
public class Sdk {

    private static Sdk instance = null;

    private final IAdapterFactory adapterFactory = AdapterFactoryProvider.getAdapterFactory();

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /**
     * Gives Connect its context and has it check the network on each connectivity change.
     */
    public void registerGlobalReceiver(Context context) {
        // This must come before the receiver can fire, because checkNetwork calls getSystemService
        // on the stored context and would throw NullPointerException if the context were still
        // null.
        Connect.getInstance().init(context);
        // Nothing here unregisters the receiver, and each call adds one more, so calling this
        // twice makes every connectivity change run two checks.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The returned online state is dropped; the check only makes Connect log it.
                Connect.getInstance().checkNetwork();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The result reaches Platform's InitNotifier.
     */
    public void init(Activity activity, String productCode, String productKey) {
        adapterFactory.adtSdk().init(activity, productCode, productKey);
    }

    /**
     * The result reaches Platform's ExitNotifier.
     */
    public void exit(Activity activity) {
        adapterFactory.adtSdk().exit(activity);
    }

    public void onCreate(Activity activity) {
        adapterFactory.adtActivity().onCreate(activity);
    }

    public void onStart(Activity activity) {
        adapterFactory.adtActivity().onStart(activity);
    }

    public void onRestart(Activity activity) {
        adapterFactory.adtActivity().onRestart(activity);
    }

    public void onResume(Activity activity) {
        adapterFactory.adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        adapterFactory.adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        adapterFactory.adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        adapterFactory.adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        adapterFactory.adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }
}
