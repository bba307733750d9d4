package com.renmetor.plugin;

/**
 * A plugin registered on a PluginNode; the params depend on the node.
 */
public interface IPlugin {
    void callPlugin(Object... params);
}
