// STAND-IN (stubs/, named in README.md), not part of this app: the channel adapter, in front of the channel's sign-in and billing service.
package com.renmetor.apiadapter.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.renmetor.BaseCallBack;
import com.renmetor.Extend;
import com.renmetor.FuncType;
import com.renmetor.Platform;
import com.renmetor.apiadapter.IActivityAdapter;
import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.apiadapter.IExtendAdapter;
import com.renmetor.apiadapter.IPayAdapter;
import com.renmetor.apiadapter.ISdkAdapter;
import com.renmetor.apiadapter.IUserAdapter;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.OrderInfo;
import com.renmetor.entity.UserInfo;

import java.util.UUID;

/**
 * The channel adapter, in front of the channel's sign-in and billing
 * service, which is not rebuilt here. It is plain: init succeeds; login signs in at once as a user
 * made from the device id, with a fresh token; logout and exit succeed; pay answers unpaid unless a
 * test has called setPaid(true); SWITCH_ACCOUNT is its one supported function and signs in afresh.
 * Every answer goes through Platform's notifiers, as the channel's would.
 */
public class AdapterFactory implements IAdapterFactory, IActivityAdapter, IExtendAdapter, ISdkAdapter,
        IUserAdapter, IPayAdapter {

    private static final String TAG = "uc";
    private static boolean paid = false;
    private static OrderInfo lastOrder = null;

    private UserInfo userInfo = null;

    /**
     * For tests only: whether billing answers paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * For tests only: the last order that reached billing.
     */
    public static OrderInfo getLastOrder() {
        return lastOrder;
    }

    @Override
    public IActivityAdapter adtActivity() {
        return this;
    }

    @Override
    public IExtendAdapter adtExtend() {
        return this;
    }

    @Override
    public ISdkAdapter adtSdk() {
        return this;
    }

    @Override
    public IUserAdapter adtUser() {
        return this;
    }

    @Override
    public IPayAdapter adtPay() {
        return this;
    }

    @Override
    public void onApplicationInit(Application application) {
        Log.i(TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void init(Activity activity, String productCode, String productKey) {
        Log.i(TAG, "init " + productCode);
        Platform.getInstance().getInitNotifier().onSuccess();
    }

    @Override
    public void exit(Activity activity) {
        Platform.getInstance().getExitNotifier().onSuccess();
    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    @Override
    public void login(Activity activity) {
        signIn(activity);
        Platform.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    @Override
    public void logout(Activity activity) {
        userInfo = null;
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo " + gameRoleInfo);
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        lastOrder = orderInfo;
        if (paid) {
            Platform.getInstance().getPayNotifier().onSuccess(orderInfo.getCpOrderID(),
                    "uc" + UUID.randomUUID(), orderInfo.getExtrasParams());
        } else {
            Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid",
                    orderInfo.getExtrasParams());
        }
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        return funcType == FuncType.SWITCH_ACCOUNT;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        if (funcType == FuncType.SWITCH_ACCOUNT) {
            signIn(activity);
            Platform.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
        }
        return null;
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        callFunction(activity, funcType);
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        callFunction(activity, funcType);
        if (callBack != null && isFunctionSupported(funcType)) {
            callBack.onSuccess();
        } else if (callBack != null) {
            callBack.onFailed("unsupported function " + funcType);
        }
    }

    private void signIn(Activity activity) {
        userInfo = new UserInfo();
        userInfo.setUID(Extend.getInstance().getDeviceID(activity));
        userInfo.setToken(UUID.randomUUID().toString());
    }
}
