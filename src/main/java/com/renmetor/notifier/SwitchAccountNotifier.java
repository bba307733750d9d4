package com.renmetor.notifier;

import com.renmetor.entity.UserInfo;

/**
 * Result of an account switch; onSuccess carries the newly signed-in user.
 */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String errCode, String errStr);
}
