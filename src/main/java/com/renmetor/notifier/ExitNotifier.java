package com.renmetor.notifier;

/**
 * Result of the channel's exit.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String errCode, String errStr);
}
