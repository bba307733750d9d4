package com.renmetor.utility;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.apiadapter.uc.AdapterFactory;

/**
 * Hands out the one channel adapter factory.
 */
public class a {

    private static IAdapterFactory adapterFactory = null;

    public static IAdapterFactory a() {
        if (adapterFactory == null) {
            adapterFactory = new AdapterFactory();
        }
        return adapterFactory;
    }
}
