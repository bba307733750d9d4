package com.renmetor.plugin;

/**
 * The status passed to plugins with a node's call.
 */
public class PluginStatus {
    public static final int ONAPPLICATION_ONCREATE = 1;
}
