package com.renmetor;

import android.app.Activity;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.UserInfo;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;
import com.renmetor.utility.AdapterFactoryProvider;

/**
 * Channel accounts, handed on to the channel adapter.
 */
public class User {

    private static User instance = null;

    private final IAdapterFactory adapterFactory = AdapterFactoryProvider.getAdapterFactory();

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * The result reaches Platform's LoginNotifier.
     */
    public void login(Activity activity) {
        adapterFactory.adtUser().login(activity);
    }

    /**
     * The result reaches Platform's LogoutNotifier.
     */
    public void logout(Activity activity) {
        adapterFactory.adtUser().logout(activity);
    }

    /**
     * The signed-in user, kept from a login success until logout; null otherwise.
     */
    public UserInfo getUserInfo() {
        return adapterFactory.adtUser().getUserInfo();
    }

    /**
     * The plugins on SET_GAME_ROLE are told first, then the channel.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        PluginManager.getInstance().callPlugins(PluginNode.SET_GAME_ROLE, activity, gameRoleInfo, isCreateRole);
        adapterFactory.adtUser().setGameRoleInfo(activity, gameRoleInfo, isCreateRole);
    }
}
