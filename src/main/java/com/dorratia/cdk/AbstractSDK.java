/*
 * Base class for the game-facing SDK: it holds the game's identifiers, sends two server requests,
 * and turns each result into a JSON object with code and msg for a DorratiaCallback. onApplication
 * is expected to run first, because until then gameId, zoneKey, snKey, tsKey, appId and params are
 * null and the URLs drop their segments. pay posts an order and, on server code 0, hands the
 * returned data to toPay. loginSuccess posts channel login data and reports the server's answer.
 * The lifecycle, account and notifier methods do nothing here, and subclasses override them, as
 * Channel does.
 */
package com.dorratia.cdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给上层应用的接口
 */
public class AbstractSDK {

    // 接口请求地址
    private static final String LOGIN_URL = "/login/index";
    /**
     * Both paths are appended to the API base and then followed by the optional key segments built
     * in getLoginUrl and getOrderUrl.
     */
    private static final String ORDER_URL = "/pay/create";
    protected static final String TAG = "[DorratiaOpenSDK]";
    /**
     * Identifiers are set by onApplication and by the setters; openId and snOpenId only ever come
     * from setters. pay sends all of them except appId.
     */
    protected Integer appId;
    protected Integer gameId;
    protected String zoneKey;
    protected String snKey;
    protected String tsKey;
    protected String openId;
    protected String snOpenId;
    /**
     * Raw map passed to onApplication; Channel.init reads productCode and productKey from it, so a
     * null map fails there and the failure is only logged.
     */
    protected Map params;

    /**
     * The API base, read on each request from the system property "dorratia.api".
     */
    private static String getApiBase() {
        // When the property is unset, the built-in default base is used.
        return System.getProperty("dorratia.api", "https://api.service.example");
    }

    /**
     * 得到请求地址
     *
     * @return请求地址
     */
    private String getLoginUrl() {
        // Segments are appended in the order gameId, snKey, zoneKey, tsKey, and each is skipped
        // when null. For example, gameId 7, snKey "s1", zoneKey null and tsKey "t" give base +
        // "/login/index/7/s1/t". snKey comes before zoneKey here, unlike the onApplication
        // argument order.
        return getApiBase() + LOGIN_URL + (gameId == null ? "" : "/" + gameId)
                + (snKey == null ? "" : "/" + snKey)
                + (zoneKey == null ? "" : "/" + zoneKey)
                + (tsKey == null ? "" : "/" + tsKey);
    }

    private String getOrderUrl() {
        // Same segment rules as getLoginUrl, on the order path; tsKey is included whenever one was
        // set.
        return getApiBase() + ORDER_URL + (gameId == null ? "" : "/" + gameId)
                + (snKey == null ? "" : "/" + snKey)
                + (zoneKey == null ? "" : "/" + zoneKey)
                + (tsKey == null ? "" : "/" + tsKey);
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public String getZoneKey() {
        return zoneKey;
    }

    public void setZoneKey(String zoneKey) {
        this.zoneKey = zoneKey;
    }

    public String getSnKey() {
        return snKey;
    }

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public String getTsKey() {
        return tsKey;
    }

    public void setTsKey(String tsKey) {
        this.tsKey = tsKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * Each overload fills its missing arguments with null and ends in the seven-argument version,
     * so only that version can set appId.
     */
    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey) {
        this.onApplication(application, gameId, zoneKey, snKey, null, null);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, Map<String, Object> params) {
        this.onApplication(application, gameId, zoneKey, snKey, null, params);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey) {
        this.onApplication(application, gameId, zoneKey, snKey, tsKey, null);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey, Map<String, Object> params) {
        this.onApplication(application, gameId, zoneKey, snKey, tsKey, null, params);
    }

    public void onApplication(Application application, Integer gameId, String zoneKey, String snKey, String tsKey, Integer appId, Map<String, Object> params) {
        // Every field is overwritten, even with null, so a later call clears values that an
        // earlier call set.
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        this.tsKey = tsKey;
        this.appId = appId;
        this.params = params;

        // An Exception from the subclass hook is logged and swallowed rather than passed to the
        // caller.
        try {
            this.applicationImplement(application);
        } catch (Exception e) {
            Log.e(TAG, "onApplication error------>" + e.getMessage());
        }

    }

    /**
     * Application 的具体实现
     */
    protected void applicationImplement(Application application) {
    }

    /**
     * The base versions of init, login, report and the notifier, account and lifecycle methods
     * below do nothing; a subclass such as Channel overrides the ones it forwards to its channel.
     */
    public void init(Context context) {
    }

    public void login(Context context) {
    }

    public void report(Context context, int roleState, RoleInfo roleInfo, DorratiaCallback dorratiaCallback) {

    }

    public void setInitNotifier(DorratiaCallback dorratiaCallback) {
    }

    public void setLoginNotifier(DorratiaCallback dorratiaCallback) {
    }

    public void setPayNotifier(DorratiaCallback payNotifier) {
    }

    public void setLogoutNotifier(DorratiaCallback logoutNotifier) {
    }

    public void setReportNotifier(DorratiaCallback reportNotifier) {
    }

    public void setExitNotifier(DorratiaCallback exitNotifier) {
    }

    public void setSwitchAccountNotifier(DorratiaCallback dorratiaCallback) {
    }

    public void logout(Context context) {
    }

    public void exit(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void pay(Context context, PayOrder payOrder, DorratiaCallback dorratiaCallback) {
        // Builds the order body from the stored identifiers and payOrder, posts it asynchronously
        // to the order URL and returns at once. The outcome arrives later on the callback, from
        // OkHttp's background thread.
        JSONObject params = new JSONObject();
        try {
            // org.json drops a key when put is given a null value, so unset identifiers, such as
            // openId before login, are simply absent from the body.
            params.put("gameId", gameId);
            params.put("zoneKey", zoneKey);
            params.put("snKey", snKey);
            params.put("tsKey", tsKey);
            params.put("openId", openId);
            params.put("snOpenId", snOpenId);

            params.put("areaId", payOrder.getAreaId());
            params.put("areaName", payOrder.getAreaName());
            // familyId and familyName are sent only when non-empty, and rolePower only when
            // non-null; nulls among the other payOrder fields are likewise omitted by put.
            if (payOrder.getFamilyId() != null && !"".equals(payOrder.getFamilyId())) {
                params.put("familyId", payOrder.getFamilyId());
            }
            if (payOrder.getFamilyName() != null && !"".equals(payOrder.getFamilyName())) {
                params.put("familyName", payOrder.getFamilyName());
            }
            params.put("roleId", payOrder.getRoleId());
            params.put("roleName", payOrder.getRoleName());
            params.put("roleLevel", payOrder.getRoleLevel());
            params.put("vipGrade", payOrder.getVipGrade());
            if (payOrder.getRolePower() != null) {
                params.put("rolePower", payOrder.getRolePower());
            }
            params.put("productId", payOrder.getProductId());
            params.put("productName", payOrder.getProductName());
            params.put("productDescribe", payOrder.getProductDescribe());

            params.put("gameOrderNo", payOrder.getGameOrderNo());
            params.put("amount", payOrder.getAmount());
            params.put("extension", payOrder.getExtension());
            params.put("timestamp", payOrder.getTimestamp());
            params.put("sign", payOrder.getSign());

        } catch (JSONException e) {
            // A JSONException here leaves the body with whatever keys were added before it, and
            // the request is still sent.
            e.printStackTrace();
        }

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        // String.valueOf renders the JSONObject as its JSON text.
        RequestBody body = RequestBody.create(JSON, String.valueOf(params));
        Request request = new Request.Builder().url(this.getOrderUrl()).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, such as no connection or a timeout, report code 110 with the
                // exception message appended.
                Log.e(TAG, "接口请求支付失败------>" + e.getMessage());
                toResponse(110, "接口请求支付失败" + e.getMessage(), dorratiaCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String res = response.body().string();
                    JSONObject result = new JSONObject(res);
                    // Only code 0 leads to toPay. Any other server code and msg go to the callback
                    // unchanged. A body with no code, or with no data object, ends in the
                    // JSONException catch, which reports code 110 as a transport failure does.
                    if (result.has("code") && result.getInt("code") == 0) {
                        toPay(context, result.getJSONObject("data"), payOrder, dorratiaCallback);
                    } else {
                        toResponse(result.getInt("code"), result.getString("msg"), dorratiaCallback);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "pay onResponse JSONException------>" + e.getMessage());
                    e.printStackTrace();
                    toResponse(110, "接口请求支付失败" + e.getMessage(), dorratiaCallback);
                } catch (Exception e) {
                    // Any other exception, including one thrown from toPay or a missing response
                    // body, is only logged, and the callback receives nothing from this path.
                    Log.e(TAG, "pay onResponse Exception------>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only after the server answers code 0, with that answer's data object. The base
     * version does nothing, so without an override a successful order request produces no
     * callback.
     */
    protected void toPay(Context context, JSONObject result, PayOrder payOrder, DorratiaCallback dorratiaCallback){}

    /**
     * 请求验证登录，成功时保存返回 data 中的 openId 和 snOpenId
     */
    protected void loginSuccess(JSONObject params, DorratiaCallback dorratiaCallback) {
        // A null argument becomes an empty body, so the request still carries the three
        // identifiers added below.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // The caller's object is filled in place, and gameId, zoneKey and snKey overwrite any
            // keys of the same name it already held.
            params.put("gameId", gameId);
            params.put("zoneKey", zoneKey);
            params.put("snKey", snKey);

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(params));
            // tsKey reaches the server only as a path segment of the login URL, not in the body.
            Request request = new Request.Builder().url(this.getLoginUrl()).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求验证登录失败------>" + e.getMessage());
                    // A transport failure reports code 1 with a fixed message; the exception text
                    // is only logged.
                    toResponse(1, "登录失败", dorratiaCallback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求验证登录成功");
                    // An IOException while reading the body is not caught here and leaves
                    // onResponse, so no toResponse is sent for it.
                    String res = response.body().string();
                    try {
                        JSONObject result = new JSONObject(res);
                        // A body without an int code throws here, and the catch reports code 1 as
                        // a transport failure does.
                        int code = result.getInt("code");

                        if (code == 0) {
                            // On success the server's msg is replaced with a fixed success
                            // message; for any other code the server's own msg is kept.
                            result.put("msg", "登录成功");
                            if (result.has("data")) {
                                if (result.getJSONObject("data").has("openId")) {
                                    // openId and snOpenId are stored on
                                    // DorratiaOpenSDK.getInstance(), not on this object's fields.
                                    DorratiaOpenSDK.getInstance().setOpenId(result.getJSONObject("data").getString("openId"));
                                }
                                if (result.getJSONObject("data").has("snOpenId")) {
                                    DorratiaOpenSDK.getInstance().setSnOpenId(result.getJSONObject("data").getString("snOpenId"));
                                }
                            }
                        }
                        if (dorratiaCallback != null) {
                            // The data object is removed before the caller sees the result. On
                            // success, openId is added at top level, read back from DorratiaOpenSDK.
                            // If data carried no openId, any earlier value is returned.
                            result.remove("data");
                            if (code == 0) {
                                result.put("openId", DorratiaOpenSDK.getInstance().getOpenId());
                            }
                            dorratiaCallback.onResponse(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toResponse(1, "登录失败", dorratiaCallback);
                    }
                }
            });

        } catch (Exception e) {
            // Only failures while building or enqueueing the request reach this catch; they are
            // logged and the callback is not called.
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh code and msg object and passes it to the callback when one is given; with a
     * null callback the result is discarded. The codes used are 0 for success, 1 for failure, 2
     * for cancel and 110 for a failed order request.
     */
    protected void toResponse(int code, String msg, DorratiaCallback dorratiaCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            if (dorratiaCallback != null) {
                dorratiaCallback.onResponse(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the version above but also adds data; org.json drops the data key when data is null.
     */
    protected void toResponse(int code, String msg, JSONObject data, DorratiaCallback dorratiaCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
            if (dorratiaCallback != null) {
                dorratiaCallback.onResponse(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
