package com.renmetor.notifier;

/**
 * Result of the channel's init.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String errCode, String errStr);
}
