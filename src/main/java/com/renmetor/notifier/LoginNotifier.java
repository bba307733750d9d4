package com.renmetor.notifier;

import com.renmetor.entity.UserInfo;

/**
 * Result of the channel's sign-in; onSuccess carries the signed-in user.
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String errCode, String errStr);
}
