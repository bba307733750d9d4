package com.renmetor.plugin;

/**
 * The points at which registered plugins are called.
 */
public class PluginNode {
    /** Application onCreate; params: the Application and PluginStatus.ONAPPLICATION_ONCREATE */
    public static final String ONAPPLICATION_ONCREATE = "onApplicationOnCreate";
    /** User.setGameRoleInfo; params: the Activity, the GameRoleInfo and whether the role is new */
    public static final String SET_GAME_ROLE = "setGameRole";
    /** Extend calls; params: the Activity, the funcType and, except for callFunction, the params */
    public static final String AT_CALL_EXTEND_FUNCTION = "atCallExtendFunction";
}
