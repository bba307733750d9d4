/*
 * Lazily creates one AdapterFactory on the first getAdapterFactory call and hands every later
 * caller that same instance, typed as IAdapterFactory.
 */
package com.renmetor.utility;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.apiadapter.uc.AdapterFactory;

/**
 * Hands out the one channel adapter factory.
 */
public class AdapterFactoryProvider {

    private static IAdapterFactory adapterFactory = null;

    public static IAdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            adapterFactory = new AdapterFactory();
        }
        return adapterFactory;
    }
}
