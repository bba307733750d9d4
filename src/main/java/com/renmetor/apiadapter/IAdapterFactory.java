package com.renmetor.apiadapter;

/**
 * The channel adapter: each part of the channel SDK that the layer hands its calls on to.
 */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();
}
