package com.renmetor.notifier;

/**
 * Result of the channel's logout.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String errCode, String errStr);
}
