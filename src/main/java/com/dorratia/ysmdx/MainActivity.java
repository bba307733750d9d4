/*
 * Builds the Egret runtime and routes the game's "sendToNative" messages to SDKMsgTool. It then
 * points the resource cache at a folder under the app's files directory, loads the game URL and
 * starts the SDK. Every later lifecycle callback calls super first and then the same-named method
 * on the DorratiaOpenSDK singleton. The back key goes to the SDK's exit instead of the default
 * handling.
 */
package com.dorratia.ysmdx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorratia.cdk.DorratiaOpenSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * The game screen: runs the game in the Egret runtime, with the JS bridge and the resource cache,
 * and hands its lifecycle to the SDK.
 */
public class MainActivity extends Activity {

    private EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        // Set before initialize, so the interface is in place before the game page is loaded; each
        // message is handed on together with this activity and the runtime.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKMsgTool.msgHandler(message, MainActivity.this, nativeAndroid);
            }
        });
        // The cache folder is the app's files directory followed by "/preload/", with a trailing
        // slash.
        UpdateProxy.initUrl(ComConst.GAME_PATH_USE, getFilesDir().getAbsolutePath() + "/preload/", nativeAndroid);
        // GAME_PATH_USE ends in a slash by default, so the query string follows the folder
        // directly.
        nativeAndroid.initialize(ComConst.GAME_PATH_USE + "?sys=android&dorratiaBag=1");
        setContentView(nativeAndroid.getRootFrameLayout());
        SDKMsgTool.initSdk(this);
        DorratiaOpenSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DorratiaOpenSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DorratiaOpenSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorratiaOpenSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DorratiaOpenSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DorratiaOpenSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DorratiaOpenSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DorratiaOpenSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DorratiaOpenSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DorratiaOpenSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished here, and whether the
        // app closes is left to the SDK's exit.
        DorratiaOpenSDK.getInstance().exit(this);
    }
}
