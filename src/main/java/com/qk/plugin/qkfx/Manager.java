/*
 * Plugin entry point that logs the call and registers one new SetGameRolePlugin under the
 * SET_GAME_ROLE node when registerPlugins is called.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.renmetor.plugin.IPluginInit;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;

public class Manager implements IPluginInit {

    public static final String TAG = "plugin.qkfx";

    @Override
    public void registerPlugins(PluginManager pm) {
        Log.d(TAG,"registerPlugins");
        pm.registerPlugin(PluginNode.SET_GAME_ROLE,new SetGameRolePlugin());
    }

}
