package com.renmetor.plugin;

import android.content.Context;
import android.util.Log;

import com.renmetor.utility.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plugins named in the config and calls those registered on a node.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager instance = null;

    private final Map<String, List<IPlugin>> plugins = new HashMap<String, List<IPlugin>>();

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Creates each IPluginInit named, comma-separated without spaces, under "plugins" in the config and lets it
     * register its plugins. A plugin that cannot be created is logged and skipped.
     */
    public void loadPlugins(Context context) {
        for (String name : AppConfig.getInstance().getConfigValue("plugins").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            try {
                IPluginInit pluginInit = (IPluginInit) Class.forName(name).newInstance();
                pluginInit.registerPlugins(this);
            } catch (Exception e) {
                Log.e(TAG, "load plugin " + name + " failed: " + e);
            }
        }
    }

    public void registerPlugin(String node, IPlugin plugin) {
        List<IPlugin> list = plugins.get(node);
        if (list == null) {
            list = new ArrayList<IPlugin>();
            plugins.put(node, list);
        }
        list.add(plugin);
    }

    /**
     * Calls every plugin registered on node, in the order they were registered.
     */
    public void callPlugins(String node, Object... params) {
        List<IPlugin> list = plugins.get(node);
        if (list == null) {
            return;
        }
        for (IPlugin plugin : list) {
            plugin.callPlugin(params);
        }
    }
}
