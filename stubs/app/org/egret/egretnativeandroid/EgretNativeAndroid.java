// STAND-IN (stubs/, named in README.md), not part of this app: the Egret runtime, an engine.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Egret native runtime, an engine that runs the game's JS and is
 * not rebuilt here. It runs no game: it keeps the interfaces that native code registers, logs (tag
 * "EgretNativeAndroid") each message that native code sends to JS, and lets the JS side (a test, the
 * start) call a registered interface through callFromJs.
 */
public class EgretNativeAndroid {

    public static final String TAG = "EgretNativeAndroid";

    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<String, INativePlayer.INativeInterface>();
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    /**
     * Would load the game from url; here it only logs it.
     */
    public boolean initialize(String url) {
        Log.i(TAG, "initialize " + url);
        return true;
    }

    /**
     * The view the game would draw in.
     */
    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /**
     * Native code to JS: logged as "name message".
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + " " + message);
    }

    /**
     * JS to native code: calls the interface registered under name. False when there is none.
     */
    public boolean callFromJs(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }
}
