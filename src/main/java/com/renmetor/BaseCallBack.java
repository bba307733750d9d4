/*
 * Callback with a success method and a failure method, each taking any number of result objects.
 */
package com.renmetor;

public interface BaseCallBack {
    public void onSuccess(Object... objects);
    public void onFailed(Object... objects);
}
