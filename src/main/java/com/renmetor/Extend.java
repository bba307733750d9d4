/*
 * Singleton entry point for channel extension features. The call methods first notify plugins at
 * AT_CALL_EXTEND_FUNCTION with the activity and function type, then forward to the extend adapter
 * of the factory fetched when the instance was created. Channel codes and extra settings come from
 * AppConfig. getDeviceID and getOAID return an empty string when lookup throws.
 */
package com.renmetor;

import android.app.Activity;
import android.util.Log;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;
import com.renmetor.utility.AdapterFactoryProvider;
import com.renmetor.utility.AppConfig;
import com.renmetor.utility.DeviceInfo;

public class Extend {

	private static Extend instance = null;

    /**
     * 适配器工厂类
     */
	private IAdapterFactory adapterFactory = null;

    private Extend() {
        // The factory is fetched once here and reused by every later adapter call.
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * 获取扩展类实例
     * @return 扩展实例
     */
    public static Extend getInstance() {
        // Created on the first call; every later call returns the same instance.
        if( instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    /**
     * Empty body, so calls have no effect.
     */
    public void uploadNode(Activity activity, String nodeID, String nodeName){ }

    /**
     * 获取渠道号
     * @return 渠道号
     */
    public int getChannelType()
    {
        return AppConfig.getInstance().getChannelType();
    }

    /**
     * 获取父渠道号，未配置时返回渠道号
     * @return 渠道号
     */
    public int getParentChannelType()
    {
        // An empty "parent_channelcode" falls back to the channel type; "123" returns 123, and
        // non-numeric text throws NumberFormatException.
        return  AppConfig.getInstance().getConfigValue("parent_channelcode").equals("") ?
                AppConfig.getInstance().getChannelType() :
                Integer.valueOf(AppConfig.getInstance().getConfigValue("parent_channelcode"));
    }


    /**
     * 获取当前渠道下的某项配置信息
     *
     * @return 指定key配置信息
     */
    public String getExtrasConfig(String key){
        return AppConfig.getInstance().getConfigValue(key);
    }

    /**
     * 获取设备ID
     * success - 获取设备ID，并返回设备ID
     * failed - 获取设备ID，并返回空
     *
     * @return 设备ID
     */
    public String getDeviceID(Activity activity) {
        String deviceID = "";

        try {
            // Any exception is logged and the empty initial value is returned.
            deviceID = DeviceInfo.of(activity).getDeviceId();
        }catch (Exception e){
            Log.e("quick","getDeviceID erro" + e.toString());
        }

        return deviceID;
    }

    public String getOAID(Activity activity) {
        String oaid = "";

        try {
            oaid = AppConfig.getInstance().getOaid();
        }catch (Exception e){
            Log.e("quick","getOaid erro" + e.toString());
        }

        return oaid;
    }

    /**
     * 判断某个渠道功能是否支持
     *
     * @param funcType 参见FuncType 枚举
     * @return 是否支持
     */
    public boolean isFunctionSupported(int funcType) {
        // The answer comes entirely from the channel's extend adapter.
        return adapterFactory.adtExtend().isFunctionSupported(funcType);
    }

    /**
     * 仅通知插件，不调用渠道功能
     * @param activity 获取Activity
     * @param funcType 参见FuncType 枚举
     * @param params 参数列表
     */
    public void callPlugin(Activity activity,int funcType,Object... params){
        Log.d("channel.","callPlugin  funcType : " + funcType);
        // Only plugins are told; the channel adapter is not called.
        PluginManager.getInstance().callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,funcType, params);
    }

    /**
     * 调用功能
     * @param activity 获取Activity
     * @param funcType 参见FuncType 枚举
     */
    public String callFunction(Activity activity, int funcType) {
        // Plugins receive just the activity and function type, since this overload has no params.
        PluginManager.getInstance().callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,funcType);
        // Plugins are notified before the adapter runs, and the adapter's string is returned
        // unchanged.
        return adapterFactory.adtExtend().callFunction(activity, funcType);
    }

    /**
     * 调用功能
     * @param activity 获取Activity
     * @param funcType 参见FuncType 枚举
     * @param params 参数列表
     */
    public void callFunctionWithParams(Activity activity, int funcType, Object... params)
    {
        PluginManager.getInstance().callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,funcType, params);
        adapterFactory.adtExtend().callFunctionWithParams(activity, funcType, params);
    }

    /**
     * 调用功能
     * @param activity 获取Activity
     * @param funcType 参见FuncType 枚举
     * @param callBack 调用返回
     * @param params 参数列表
     */
    public void callFunctionWithParamsCallBack(Activity activity, int funcType,BaseCallBack callBack ,Object... params)
    {
        PluginManager.getInstance().callPlugins(PluginNode.AT_CALL_EXTEND_FUNCTION, activity,funcType, params);
        // The callback goes only to the adapter; plugins see the activity, type and params.
        adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity, funcType, callBack,params);
    }

}
