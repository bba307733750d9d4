package com.renmetor.plugin;

/**
 * Entry point of a plugin named in the config; registers its plugins on their nodes.
 */
public interface IPluginInit {
    void registerPlugins(PluginManager pm);
}
