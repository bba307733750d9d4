package com.renmetor.apiadapter;

import android.app.Activity;

import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.UserInfo;

/**
 * Channel accounts; results go to Platform's LoginNotifier and LogoutNotifier.
 */
public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    /**
     * The signed-in user, from a login success until logout; null otherwise.
     */
    UserInfo getUserInfo();

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole);
}
