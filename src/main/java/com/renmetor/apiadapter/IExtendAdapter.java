/*
 * Extra channel functions chosen by an int funcType: one check for support and three ways to call,
 * returning a string, taking params, or taking params and a callback.
 */
package com.renmetor.apiadapter;

import android.app.Activity;

import com.renmetor.BaseCallBack;

/**
 * The channel's extra functions, by FuncType.
 */
public interface IExtendAdapter {
    boolean isFunctionSupported(int funcType);

    String callFunction(Activity activity, int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params);
}
