/*
 * One Payment is created on the first getInstance call. That instance fetches the channel adapter
 * factory once, when it is built, and hands each pay call unchanged to the factory's pay adapter.
 */
package com.renmetor;

import android.app.Activity;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.OrderInfo;
import com.renmetor.utility.AdapterFactoryProvider;

/**
 * Channel billing, handed on to the channel adapter.
 */
public class Payment {

    private static Payment instance = null;

    /**
     * Read once per instance, so if the provider returns another factory later, this instance
     * keeps the first one.
     */
    private final IAdapterFactory adapterFactory = AdapterFactoryProvider.getAdapterFactory();

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * The result reaches Platform's PayNotifier.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        adapterFactory.adtPay().pay(activity, orderInfo, gameRoleInfo);
    }
}
