/*
 * Adapts the base SDK to the com.renmetor channel library: most methods cast the given Context to
 * an Activity and forward the call to Sdk, User, Payment or Platform. Outcomes come back through
 * Platform notifiers, each registered with a DorratiaCallback, and toResponse turns them into code
 * 0 for success, 1 for failure or 2 for cancel. A login success is not reported directly: the
 * channel uid, token and channel type first go to the server through loginSuccess. Payment starts
 * with the base pay request, and toPay then builds the channel order from the server's data and
 * the PayOrder.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renmetor.Extend;
import com.renmetor.Payment;
import com.renmetor.Platform;
import com.renmetor.Sdk;
import com.renmetor.User;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.OrderInfo;
import com.renmetor.entity.UserInfo;
import com.renmetor.notifier.ExitNotifier;
import com.renmetor.notifier.InitNotifier;
import com.renmetor.notifier.LoginNotifier;
import com.renmetor.notifier.LogoutNotifier;
import com.renmetor.notifier.PayNotifier;
import com.renmetor.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接口的实现
 * 主要是实现对应方法，监听者放在监听事件里
 */
public class Channel extends AbstractSDK {

    /**
     * 初始化，CDK 初始化后调用渠道初始化
     */
    public void init(Context context) {
        try {
            // params must already be set by onApplication: a null map throws here and is only
            // logged, while a missing key passes null to Sdk.init. A Context that is not an
            // Activity also ends in the catch.
            String productCode = this.params.containsKey("productCode") ? this.params.get("productCode").toString() : null;
            String productKey = this.params.containsKey("productKey") ? this.params.get("productKey").toString() : null;
            Sdk.getInstance().init((Activity) context, productCode, productKey);
        } catch (Exception e) {
            Log.e(TAG, "init error------>" + e.getMessage());
        }
    }

    /**
     * 登录，CDK 登录调用渠道登录
     */
    public void login(Context context) {
        try {
            // Only starts the channel login; its outcome arrives through the notifier registered
            // by setLoginNotifier.
            User.getInstance().login((Activity) context);
        } catch (Exception e) {
            Log.e(TAG, "登录异常------>" + e.getMessage());
        }
    }

    /**
     * 上报，CDK 登录成功后上报渠道用户，创建角色登陆成功都要上报
     */
    public void report(Context context, int roleState, RoleInfo roleInfo, DorratiaCallback dorratiaCallback) {
        // 状态 2 表示创建角色
        boolean roleCreate = roleState == 2;
        try {
            // A null vipGrade, moneyNum, roleLevel or rolePower throws on toString, and the catch
            // reports this as code 1.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(roleInfo.getAreaId());
            gameRoleInfo.setServerName(roleInfo.getAreaName());
            gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
            gameRoleInfo.setGameRoleID(roleInfo.getRoleId());
            gameRoleInfo.setVipLevel(roleInfo.getVipGrade().toString());
            gameRoleInfo.setGameBalance(roleInfo.getMoneyNum().toString());
            gameRoleInfo.setGameUserLevel(roleInfo.getRoleLevel().toString());
            gameRoleInfo.setPartyId(roleInfo.getFamilyID());
            gameRoleInfo.setPartyName(roleInfo.getFamilyName());
            gameRoleInfo.setGameRolePower(roleInfo.getRolePower().toString());
            // createTime is converted from milliseconds to whole seconds, so 5500 ms becomes "5";
            // when it is null, no creation time is set.
            if (roleInfo.createTime != null) {
                gameRoleInfo.setRoleCreateTime(String.valueOf(roleInfo.createTime.getTime() / 1000));
            }

            // Code 0 is reported as soon as setGameRoleInfo returns without throwing. No channel
            // notifier is waited for, and setReportNotifier registers none.
            User.getInstance().setGameRoleInfo((Activity) context, gameRoleInfo, roleCreate);
            Log.i(TAG, roleState + "数据上报成功");
            toResponse(0, "数据上报成功", dorratiaCallback);
        } catch (Exception e) {
            Log.e(TAG, roleState + "数据上报失败" + e.getMessage());
            toResponse(1, "数据上报失败" + e.getMessage(), dorratiaCallback);
        }
    }

    /**
     * 注销，CDK 注销调用渠道注销
     */
    public void logout(Context context) {
        // Unlike login, nothing is caught here, so a Context that is not an Activity throws to the
        // caller; the result arrives through the logout notifier.
        User.getInstance().logout((Activity) context);
    }

    /**
     * 退出，CDK 退出调用渠道注退出
     */
    public void exit(Context context) {
        // When the platform reports isShowExitDialog as true, exit goes straight to Sdk. Otherwise
        // a local confirm dialog asks first, and cancelling it only closes the dialog.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) context);
        } else {
            new AlertDialog.Builder((Activity) context).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm, the channel exit runs first and then the Activity is finished.
                    Sdk.getInstance().exit((Activity) context);
                    ((Activity) context).finish();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 执行游戏生命周期的方法，请在 CDK 的生命周期方法中调用渠道同名方法
     */
    public void onResume(Context context) {
        // Each lifecycle method forwards to the Sdk method of the same name, with the Context cast
        // to Activity; nothing is caught.
        Sdk.getInstance().onResume((Activity) context);
    }

    public void onPause(Context context) {
        Sdk.getInstance().onPause((Activity) context);
    }

    public void onDestroy(Context context) {
        Sdk.getInstance().onDestroy((Activity) context);
    }

    public void onCreate(Context context) {
        // The orientation flag is set before Sdk.onCreate is forwarded, so it is already in place
        // when that call runs.
        Platform.getInstance().setIsLandScape(false);
        Sdk.getInstance().onCreate((Activity) context);
    }

    public void onStart(Context context) {
        Sdk.getInstance().onStart((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        Sdk.getInstance().onRestart((Activity) context);
    }

    @Override
    public void onStop(Context context) {
        Sdk.getInstance().onStop((Activity) context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The Intent is passed through without an Activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult((Activity) context, requestCode, resultCode, data);
    }

    // pay 参数在 AbstractSDK 的 pay 方法中处理，需要重写创建一个新的方法
    @Override
    protected void toPay(Context context, JSONObject data, PayOrder payOrder, DorratiaCallback dorratiaCallback) {

        // 支付成功，支付失败，取消支付在此处理
        // 支付成功为 PayNotifier 的 onSuccess(orderNo, channelOrderNo, extra)
        // 支付失败为 PayNotifier 的 onFailed(orderNo, errStr, extra)
        // 取消支付为 PayNotifier 的 onCancel(orderNo)
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            // Registering a notifier here ties the payment outcome to the callback passed to this
            // pay call: success gives 0, cancel gives 2 and failure gives 1, and errStr is only
            // logged.
            @Override
            public void onSuccess(String orderNo, String channelOrderNo, String extra) {
                Log.i(TAG, "支付成功");
                toResponse(0, "支付成功", dorratiaCallback);
            }

            @Override
            public void onCancel(String orderNo) {
                Log.i(TAG, "支付取消");
                toResponse(2, "支付取消", dorratiaCallback);
            }

            @Override
            public void onFailed(String orderNo, String errStr, String extra) {
                Log.e(TAG, "支付失败" + errStr);
                toResponse(1, "支付失败", dorratiaCallback);
            }
        });

        // 支付转换
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // The role data is rebuilt from payOrder: the balance is fixed at "0", only familyName is
        // passed with no party id, and rolePower is not sent to the channel.
        gameRoleInfo.setServerID(payOrder.getAreaId());
        gameRoleInfo.setServerName(payOrder.getAreaName());
        gameRoleInfo.setGameRoleName(payOrder.getRoleName());
        gameRoleInfo.setGameRoleID(payOrder.getRoleId());
        // A null roleLevel or vipGrade throws here; the exception rises to pay's onResponse, where
        // it is only logged.
        gameRoleInfo.setGameUserLevel(payOrder.getRoleLevel().toString());
        gameRoleInfo.setVipLevel(payOrder.getVipGrade().toString());
        gameRoleInfo.setGameBalance("0");
        gameRoleInfo.setPartyName(payOrder.getFamilyName());
        if (payOrder.createTime != null) {
            // Same milliseconds-to-seconds conversion as in report.
            gameRoleInfo.setRoleCreateTime(String.valueOf(payOrder.createTime.getTime() / 1000));
        }

        Base64Utils base64Utils = new Base64Utils();
        OrderInfo orderInfo = new OrderInfo();
        // The extension string is Base64-encoded with Base64Utils before it is attached as the
        // order's extras.
        String extension = base64Utils.encode(payOrder.getExtension());

        try {
            // cpOrderNo is the order number the server returned in data. If it is missing, the
            // error is logged and the order is still sent without it.
            orderInfo.setCpOrderID(data.getString("cpOrderNo"));
        } catch (JSONException e) {
            Log.e(TAG, "支付转换异常------>" + e.getMessage());
            e.printStackTrace();
        }

        orderInfo.setGoodsID(payOrder.getProductId());
        orderInfo.setGoodsName(payOrder.getProductName());
        // The description is filled from the product name too; productDescribe is not passed to
        // the channel.
        orderInfo.setGoodsDesc(payOrder.getProductName());

        orderInfo.setCount(1);
        // amount is divided by 100 using integer division, so 650 becomes 6 and 99 becomes 0.
        orderInfo.setAmount(payOrder.getAmount().intValue() / 100);

        orderInfo.setExtrasParams(extension);

        Log.d(TAG, "角色信息------>" + gameRoleInfo);
        Log.d(TAG, "订单信息------>" + orderInfo);

        // Starts the channel payment; the outcome comes back through the notifier registered
        // above.
        Payment.getInstance().pay((Activity) context, orderInfo, gameRoleInfo);
    }


    // 监听事件，请根据相应的方法及参数自定义实现

    /**
     * 初始化，仅在初始化方法里调用
     */
    public void setInitNotifier(DorratiaCallback dorratiaCallback) {
        // Init outcomes map to code 0 or 1. On failure only errCode is logged, and the callback
        // gets a fixed message.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "初始化成功");
                toResponse(0, "初始化成功", dorratiaCallback);
            }

            @Override
            public void onFailed(String errCode, String errStr) {
                Log.e(TAG, "初始化失败" + errCode);
                toResponse(1, "初始化失败", dorratiaCallback);
            }
        });
    }

    /**
     * 登录，仅在登录方法里调用
     */
    @Override
    public void setLoginNotifier(DorratiaCallback dorratiaCallback) {
        // A success does not reach the callback directly: the channel credentials are posted
        // through loginSuccess, and the server's answer becomes the callback's result. Cancel
        // gives 2 and failure gives 1.
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "登录成功------" + userInfo);
                JSONObject channelData = new JSONObject();
                try {

                    // The channel type is both sent as channelId and used to derive snKey below.
                    int channelType = Extend.getInstance().getChannelType();

                    channelData.put("uid", userInfo.getUID());
                    channelData.put("token", userInfo.getToken());
                    channelData.put("channelId", channelType);

                    // snKey becomes "q" plus the channel type, so 3 gives "q3". It is set on
                    // DorratiaOpenSDK.getInstance() before loginSuccess is called. loginSuccess
                    // itself reads this object's snKey.
                    DorratiaOpenSDK.getInstance().setSnKey("q" + channelType);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // loginSuccess runs even if building channelData failed part-way, using whatever
                // keys were added.
                loginSuccess(channelData, dorratiaCallback);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "登录取消");
                toResponse(2, "登录取消", dorratiaCallback);
            }

            @Override
            public void onFailed(String errCode, String errStr) {
                Log.e(TAG, "登录失败------>" + errCode);
                toResponse(1, "登录失败", dorratiaCallback);
            }
        });
    }

    /**
     * 支付，仅在支付方法中调用
     */
    @Override
    public void setPayNotifier(DorratiaCallback dorratiaCallback) {
        // Uses the same code mapping as the notifier registered in toPay: 0 for success, 2 for
        // cancel, 1 for failure; errStr is only logged.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderNo, String channelOrderNo, String extra) {
                Log.i(TAG, "支付成功");
                toResponse(0, "支付成功", dorratiaCallback);
            }

            @Override
            public void onCancel(String orderNo) {
                Log.i(TAG, "支付取消");
                toResponse(2, "支付取消", dorratiaCallback);
            }

            @Override
            public void onFailed(String orderNo, String errStr, String extra) {
                Log.e(TAG, "支付失败" + errStr);
                toResponse(1, "支付失败", dorratiaCallback);
            }
        });
    }


    /**
     * 注销，仅在注销方法中调用
     */
    @Override
    public void setLogoutNotifier(DorratiaCallback dorratiaCallback) {
        // Logout reports 0 or 1. On failure, neither errCode nor errStr is logged or returned.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "注销成功");
                toResponse(0, "注销成功", dorratiaCallback);
            }

            @Override
            public void onFailed(String errCode, String errStr) {
                toResponse(1, "注销失败", dorratiaCallback);
            }

        });
    }

    /**
     * 上报，仅在上报方法中调用
     */
    @Override
    public void setReportNotifier(DorratiaCallback dorratiaCallback) {
    }

    /**
     * 退出，仅在退出方法里调用
     */
    @Override
    public void setExitNotifier(DorratiaCallback dorratiaCallback) {
        // On failure errCode is appended to the message the callback receives, unlike the init and
        // login failures.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出成功");
                toResponse(0, "退出成功", dorratiaCallback);
            }

            @Override
            public void onFailed(String errCode, String errStr) {
                Log.e(TAG, "退出失败------>" + errCode);
                toResponse(1, "退出失败" + errCode, dorratiaCallback);
            }
        });
    }

    /**
     * 切换账号
     */
    @Override
    public void setSwitchAccountNotifier(DorratiaCallback dorratiaCallback) {
        // A successful switch reports only code 0. The new UserInfo is not passed on and
        // loginSuccess is not called, so openId is not updated here.
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "切换帐号成功");
                toResponse(0, "切换帐号成功", dorratiaCallback);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "取消切换帐号");
                toResponse(2, "取消切换帐号", dorratiaCallback);
            }

            @Override
            public void onFailed(String errCode, String errStr) {
                Log.e(TAG, "切换帐号失败------>" + errCode);
                toResponse(1, "切换帐号失败" + errCode, dorratiaCallback);
            }
        });
    }
}
