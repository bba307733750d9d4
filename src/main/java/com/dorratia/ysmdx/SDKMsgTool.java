/*
 * Connects the Egret JS layer to DorratiaOpenSDK. msgHandler parses each JSON message from JS and
 * routes its action to login, pay, report, cache clean or relogin, and replies go back as JSON
 * through nativeAndroid's "sendtojs" interface. initSdk must run once first: it creates mHandler
 * and registers the init, login, exit, logout and switch-account notifiers before starting the
 * SDK, and a successful init posts a message that runs loginHandler. Login state lives in static
 * flags that the JS-facing methods and the SDK callbacks share. loginResponse caches a successful
 * login, hadLogin stops duplicate SDK logins, and needReLogin records a failed or blocked login
 * for relogin to retry. Privacy consent, read through SharedPreferencesUtil, gates both login and
 * relogin.
 */
package com.dorratia.ysmdx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;
import com.dorratia.ysmdx.agreement.PrivacyActivity;
import com.dorratia.ysmdx.agreement.SharedPreferencesUtil;
import com.renmetor.Extend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges JSON messages from the Egret JS side to DorratiaOpenSDK and sends results back through
 * "sendtojs". All state is static, so only one activity is served at a time.
 */
public class SDKMsgTool {

    private static final String TAG = "ContentValues";

    public static int REQUESTCODE=1111;
    /**
     * Last activity handed in by msgHandler or initSdk; SDK calls, permission requests and the
     * privacy check use it.
     */
    private static Activity context;
    /**
     * Set when a login is refused or cancelled, or cannot start on the QUICK_HUAWEI_CHANNEL
     * channel without the HW_HMS_CORE_PKG package.
     */
    private static boolean hasCancelLogin;
    private static boolean afterLogin;
    private static String snOpenId;
    /**
     * Cached login reply for JS; null means there has been no successful login since start, logout
     * or account switch.
     */
    private static JSONObject loginResponse;
    /**
     * True from the moment loginHandler asks the SDK to log in, so repeat login actions return
     * early. Logout, account switch or the channel check in loginCall reset it.
     */
    private static boolean hadLogin;
    /**
     * Makes initSdk run its body at most once for the life of the class.
     */
    private static boolean hadCallInit;
    /**
     * Set only by the init notifier on success; until then loginHandler returns without logging
     * in.
     */
    public static boolean sdkInit;
    /**
     * Tells relogin that a login must be retried. It is set when consent was missing or the SDK
     * reported a failed login, and relogin clears it before retrying.
     */
    private static boolean needReLogin;
    /**
     * Set from each JS message, so it stays null until the first message arrives; every reply to
     * JS goes through it.
     */
    private static EgretNativeAndroid nativeAndroid;
    /**
     * Created by initHandler; runs loginHandler when the init notifier posts message 1.
     */
    private static Handler mHandler;

    //处理JS发来的消息
    public static void msgHandler(String content, Activity _context, EgretNativeAndroid nativeAndroid){
        // Both statics are overwritten on every message, so later SDK callbacks act on the
        // activity and bridge from the latest message.
        context = _context;
        SDKMsgTool.nativeAndroid = nativeAndroid;
        try {
            JSONObject data = new JSONObject(content);
            String action = data.getString("action");
            // Unknown actions fall through with no reply. A missing "action" or malformed JSON is
            // only printed.
            switch (action) {
                case "login":
                    loginHandler();
                    break;
                case "pay":
                    JSONObject payData = data.getJSONObject("payData");
                    gamePay(payData);
                    break;
                case "gamereport":
                    reportHandler(data.getJSONObject("data"));
                    break;
                case "clean":
                    SDKMsgTool.cleanCache();
                    break;
                case "relogin":
                    relogin();
                    break;
            }
        } catch (JSONException e) {
            System.out.println(e);
        }
    }

    //权限请求判断
    public static void requestMyPermissions() {
        try {
            boolean phoneStateMissing = !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED);
            boolean storageMissing = !(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED);
            // If either permission is missing, both are requested together with request code 1, so
            // the answer reaches the activity's onRequestPermissionsResult under that code.
            if (phoneStateMissing || storageMissing){
                ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        } catch (Exception e) {
            // A failure while checking falls back to requesting both permissions anyway.
            ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    private static void cleanCache(){
        System.out.println("清理缓存" + UpdateProxy.rootPath);
        // UpdateProxy.rootPath must already be set by UpdateProxy.initUrl. The clean reply is sent
        // after the delete call returns.
        FileUnit.deleteFile(UpdateProxy.rootPath);
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("action", "clean");
            nativeAndroid.callExternalInterface("sendtojs", sendData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Without consent it opens PrivacyActivity and leaves needReLogin untouched, so a later
     * relogin can still retry. With consent it retries only if an earlier attempt asked for it,
     * and it clears the flag first so one relogin message starts one attempt.
     */
    private static void relogin(){
        boolean hadAgreePrivacy = hadAgreePrivacy();
        if(!hadAgreePrivacy){
            //跳转协议签署页面
            Intent intent = new Intent(context, PrivacyActivity.class);
            context.startActivity(intent);
            return;
        }
        if(needReLogin){
            needReLogin = false;
            loginCall();
        }
    }


    /**
     * Consent counts as given only when both the "privacy" and "accept" preferences come back
     * non-null; the stored values are not inspected. It reads through the static context, which
     * must be set first.
     */
    public static boolean hadAgreePrivacy(){
        String privacyPolicy = SharedPreferencesUtil.get("privacy",SDKMsgTool.context);
        String accept = SharedPreferencesUtil.get("accept",SDKMsgTool.context);
        if((privacyPolicy == null || accept == null)){
            return false;
        }
        return true;
    }

    //登录
    public static void loginHandler() {
        try {
            System.out.println("登录接口调用！！！！");
            boolean hadAgreePrivacy = hadAgreePrivacy();
            if(!hadAgreePrivacy){
                // JS gets loginCancel at once, and needReLogin lets the relogin action start the
                // login after the user agrees.
                loginCancelHandler();
                needReLogin = true;
                return;
            }
            // Permissions are requested before each login attempt, and the request does not wait
            // for the user's answer.
            requestMyPermissions();
            // 没有缓存的登录信息时发起登录
            if (loginResponse == null) {
                // 未初始化
                if (!sdkInit) {
                    // A login asked for before init is dropped, not queued; once init succeeds,
                    // the init notifier calls loginHandler itself.
                    Log.i(TAG, "SDK 未初始化");
                    return;
                }
                // Once set, hasCancelLogin stays true until a login succeeds, so each call until
                // then sends loginCancel before trying to log in.
                if(hasCancelLogin){
                    loginCancelHandler();
                }
                // 已经登录过了
                if (hadLogin) {
                    Log.i(TAG, "已登录");
                    return;
                }

                // The flag is set before the SDK call, so a second login message that arrives
                // before the SDK answers does not start another login.
                hadLogin = true;
                loginCall();
            } else {
                //发消息给js;
                nativeAndroid.callExternalInterface("sendtojs", loginResponse.toString());
            }
        } catch (Exception e) {
            // Any exception on this path is printed, and JS then receives no reply.
            e.printStackTrace();
        }

    }

    /**
     * Copies the fields of payData into a PayOrder and hands it to the SDK. The SDK result is only
     * printed, so JS gets no pay reply from here.
     */
    public static void gamePay(JSONObject payData) {
        System.out.println("充值操作");
        PayOrder payOrder = new PayOrder();
        try {
            payOrder.setAreaId(payData.getString("areaId"));
            payOrder.setAreaName(payData.getString("areaName"));
            payOrder.setRoleId(payData.getString("roleId"));
            payOrder.setRoleName(payData.getString("roleName"));
            payOrder.setRoleLevel(payData.getInt("roleLevel"));
            payOrder.setVipGrade(Integer.valueOf(payData.getString("vipGrade")));
            payOrder.setProductId(payData.getString("productId"));
            payOrder.setProductName(payData.getString("productName"));
            payOrder.setProductDescribe(payData.getString("productDescribe"));
            payOrder.setGameOrderNo(payData.getString("gameOrderNo"));
            payOrder.setAmount(payData.getInt("amount"));
            payOrder.setExtension(payData.getString("extension"));
            payOrder.setTimestamp(payData.getInt("timestamp"));
            payOrder.setSign(payData.getString("sign"));
            // ct is taken as milliseconds since the epoch, as java.util.Date(long) expects, while
            // timestamp must fit in an int.
            payOrder.setCreateTime(new Date(payData.getLong("ct")));

        } catch (JSONException e) {
            // A missing or wrongly typed field sends no order.
            Log.e(TAG, e.getMessage());
            return;
        }
        DorratiaOpenSDK.getInstance().pay(context, payOrder, new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                System.out.println(jsonObject);
            }
        });
    }

    /**
     * Builds a RoleInfo from data.paramData and reports it with the type given by JS. The SDK
     * reply is ignored and nothing goes back to JS.
     */
    public static void reportHandler(JSONObject reportData) {
        try {
            int type = reportData.getInt("type");
            RoleInfo roleInfo = new RoleInfo();
            JSONObject param = reportData.getJSONObject("paramData");
            roleInfo.setAreaId(param.getString("areaId"));
            // Only areaName is URL-decoded as UTF-8; for example "a+b" and "a%20b" both become "a
            // b".
            roleInfo.setAreaName(URLDecoder.decode(param.getString("areaName"), "utf-8"));
            roleInfo.setRoleId(param.getString("roleId"));
            roleInfo.setRoleName(param.getString("roleName"));
            roleInfo.setRoleLevel(param.getInt("roleLevel"));
            roleInfo.setVipGrade(param.getInt("vipGrade"));
            roleInfo.setMoneyNum(param.getInt("moneyNum"));
            roleInfo.setRolePower(param.getInt("rolePower"));
            Log.e(TAG, type + "数据上报");
            DorratiaOpenSDK.getInstance().report(context, type, roleInfo,
                    new DorratiaCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                        }
                    }
            );
        } catch (Exception e) {
            // Any missing field, wrong type or bad encoding ends up here, and the report is not
            // sent.
            Log.e(TAG, "数据上报异常------>" + e.getMessage());
        }
    }

    //登录接口调用
    private static void loginCall(){
        // The result of DorratiaOpenSDK.login arrives later through the login notifier. This
        // method only starts the login or, when the channel check fails, reports a cancel right
        // away.
        final int channelType = Extend.getInstance().getChannelType();

        if(ComConst.QUICK_HUAWEI_CHANNEL == channelType){
            //判断华为里面是否有hms
            boolean apkExist = CheckApkExist.checkApkExist(context, ComConst.HW_HMS_CORE_PKG);
            if(apkExist){
                DorratiaOpenSDK.getInstance().login(context);
            }else {
                // hadLogin is cleared here so the next login action can try the SDK again.
                hasCancelLogin = true;
                hadLogin = false;
                loginCancelHandler();
            }
        }else {
            DorratiaOpenSDK.getInstance().login(context);
        }
    }

    /**
     * Looks up the app label through its string resource id; returns null if the package lookup
     * fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the package name back from PackageInfo; returns null if the lookup fails.
     */
    public static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void exit() {
    }

    /**
     * Later calls return at once, even with another activity. The handler and notifiers are set
     * before DorratiaOpenSDK.init, so the init notifier and the mHandler it posts to are in place
     * before init starts.
     */
    public static void initSdk(Activity _context) {
        if (hadCallInit) {
            return;
        }
        hadCallInit = true;
        context = _context;
        initHandler();
        initCallBack();
        DorratiaOpenSDK.getInstance().init(_context);
    }


    private static void initHandler(){
        // Handler() binds to the Looper of the thread that calls initSdk, so that thread must have
        // one, and loginHandler triggered by message 1 runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    loginHandler();
                }
                super.handleMessage(msg);
            }
        };
    }

    private static void initCallBack() {
        sdkInitNotifier();
        loginNotifier();
        // exitNotifier captures the current activity, which it later finishes.
        exitNotifier(context);
        logoutNotifier();
        switchAccountNotifier();
    }


    private static void loginNotifier(){
        // channelType is read once at registration and sent with every later successful login.
        final int channelType = Extend.getInstance().getChannelType();
        DorratiaOpenSDK.getInstance().setLoginNotifier(
                new DorratiaCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String openid = jsonObject.getString("openId");
                                JSONObject response = new JSONObject();
                                response.put("action", "login");
                                JSONObject data = new JSONObject();
                                // data is put into response before it is filled; JSONObject keeps
                                // the reference, so the fields added next still appear in the
                                // reply.
                                response.put("data", data);
                                data.put("openId", openid);
                                data.put("zoneKey", DorratiaOpenSDK.getInstance().getZoneKey());
                                data.put("snKey",DorratiaOpenSDK.getInstance().getSnKey());
                                data.put("channelType",channelType);
                                // Caching the reply lets later login actions be answered from it
                                // without calling the SDK.
                                loginResponse = response;
                                hasCancelLogin = false;
                                nativeAndroid.callExternalInterface("sendtojs", loginResponse.toString());
                            } else if (code==1) {
                                hasCancelLogin = true;
                                needReLogin = true;
                                loginCancelHandler();
                                Log.e(TAG, "login error");
                            } else{
                                //该渠道登录失败
                                needReLogin = true;
                                hasCancelLogin = true;
                                loginCancelHandler();
                            }
                        } catch (Exception e) {
                            // A reply without code or openId, or a null nativeAndroid, is printed
                            // here and JS hears nothing.
                            System.out.println(e);
                        }
                    }
                });
    }

    public static void excue() {

    }

    /**
     * Ends the app when the SDK reports exit. It finishes the activity, brings the home screen
     * forward, then kills the process; the kill comes last because nothing after it runs.
     */
    public static void exitNotifier(final Activity context){
        DorratiaOpenSDK.getInstance().setExitNotifier(new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                context.finish();
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(home);
                Process.killProcess(Process.myPid());
            }
        });
    }

    public static void roleCreate() {

    }

    public static void roleUpgrade() {

    }

    public static void logoutNotifier() {
        DorratiaOpenSDK.getInstance().setLogoutNotifier(new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    // Only code 0 clears the cached login and hadLogin, so the next login action
                    // calls the SDK again; other codes are ignored.
                    if (code == 0) {
                        loginResponse = null;
                        hadLogin = false;
                        JSONObject response = new JSONObject();
                        response.put("action", "logout");
                        nativeAndroid.callExternalInterface("sendtojs", response.toString());
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });
    }

    public static void switchAccountNotifier() {
        DorratiaOpenSDK.getInstance().setSwitchAccountNotifier(new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    // Resets login state exactly as logout does, but sends the action
                    // switchAccount.
                    if (code == 0) {
                        loginResponse = null;
                        hadLogin = false;
                        JSONObject response = new JSONObject();
                        response.put("action", "switchAccount");
                        nativeAndroid.callExternalInterface("sendtojs", response.toString());
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });
    }

    /**
     * Shows a retry dialog on the calling thread by giving that thread its own Looper.
     * Looper.prepare throws if the thread already has one, and Looper.loop blocks the thread until
     * its Looper quits. OK retries loginCall and cancel finishes the activity.
     */
    public static void loginFailed(final Activity context) {
        Looper.prepare();
        new AlertDialog.Builder(context)
                .setTitle("登陆失败")
                .setMessage("是否重新登录游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginCall();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.finish();
                    }
                })
                .show();
        Looper.loop();
    }

    /**
     * Sends {"action":"loginCancel"} to JS. It is used wherever a login is refused, cancelled or
     * blocked by missing consent. Any exception, such as a null nativeAndroid, is printed and
     * swallowed.
     */
    public static void loginCancelHandler(){
        try {
            JSONObject response = new JSONObject();
            response.put("action", "loginCancel");
            nativeAndroid.callExternalInterface("sendtojs", response.toString());
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    private static void sdkInitNotifier() {
        DorratiaOpenSDK.getInstance().setInitNotifier(new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // On success, message 1 makes mHandler call loginHandler, so login starts by
                    // itself after init. On failure sdkInit stays false and loginHandler keeps
                    // returning early.
                    if (jsonObject.getInt("code") == 0) {
                        sdkInit = true;
                        Message msg = new Message();
                        msg.what=1;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "初始化失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void logout() {

    }

    public static String getRandomString(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String preStr = simpleDateFormat.format(new Date());
        double random = new Random().nextDouble();
        // nextDouble lies in [0,1), so i runs from 10000 to 99999 and always has five digits; for
        // example 0.5 gives 55000. The result is those digits followed by the current yyyyMMdd
        // date.
        int i = (int) (random * 90000) + 10000;
        return i+preStr;
    }

    public static String getVer(String content){

        return null;
    }

    /**
     * Returns null instead of throwing when json is not a valid JSON object.
     */
    public static JSONObject parseJson(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    public static boolean packageNeedShowPrivacy() {
        return false;
    }
}
