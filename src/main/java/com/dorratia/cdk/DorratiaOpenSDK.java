package com.dorratia.cdk;

/**
 * The SDK instance that callers use. Being the Channel itself, it holds the openId, snOpenId and
 * snKey that login stores and pay reads.
 */
public class DorratiaOpenSDK extends Channel {

    private static DorratiaOpenSDK instance = null;

    public static synchronized DorratiaOpenSDK getInstance() {
        if (instance == null) {
            instance = new DorratiaOpenSDK();
        }
        return instance;
    }
}
