package com.renmetor.notifier;

/**
 * Result of the channel's billing for one order.
 */
public interface PayNotifier {
    void onSuccess(String orderNo, String channelOrderNo, String extra);

    void onCancel(String orderNo);

    void onFailed(String orderNo, String errStr, String extra);
}
