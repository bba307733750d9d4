/*
 * Application subclass that prepares config, a global receiver and exception capture before the
 * base context attaches. In onCreate it initializes the channel SDK through the adapter factory,
 * loads plugins and notifies them, runs the parent onCreate, then loads an optional native library
 * and checks the network.
 */
package com.renmetor;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.renmetor.apiadapter.IAdapterFactory;
import com.renmetor.apiadapter.uc.ChannelApplication;
import com.renmetor.ex.ExCollector;
import com.renmetor.net.Connect;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;
import com.renmetor.plugin.PluginStatus;
import com.renmetor.utility.AdapterFactoryProvider;
import com.renmetor.utility.AppConfig;

import java.io.File;
import java.util.List;

public class GameApplication extends ChannelApplication {

    private IAdapterFactory adapterFactory = null;
    public GameApplication(){

    }

	/* (non-Javadoc)
	 * @see android.app.Application#attachBaseContext(android.content.Context)
	 */
	@Override
	protected void attachBaseContext(Context base) {
		// These three run before super.attachBaseContext, so they work on the passed base context
		// rather than the application itself.
		AppConfig.getInstance().init(base);
		Sdk.getInstance().registerGlobalReceiver(base);
		//开启异常捕获
		ExCollector.init(base);

        super.attachBaseContext(base);
		// MultiDex needs the attached base context, so it comes after the super call.
		MultiDex.install(this);
	}
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	public void onCreate() {

        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
        // The channel SDK is initialized before plugins load, so plugins are notified with the
        // channel already set up.
        adapterFactory.adtActivity().onApplicationInit(this);  //接入渠道，初始化相关接入渠道SDK

        PluginManager.getInstance().loadPlugins(this);
        // Plugins must be loaded before this call, or there is nothing to notify.
        PluginManager.getInstance().callPlugins(PluginNode.ONAPPLICATION_ONCREATE,this, PluginStatus.ONAPPLICATION_ONCREATE);
        super.onCreate();
        loadLib();
        Connect.getInstance().checkNetwork();
	}

	public void loadLib(){
	    // The library is loaded only when the file exists in the app's native library folder, so a
	    // build without it starts normally.
	    String path = getApplicationInfo().nativeLibraryDir + File.separator + "libqkcheck.so";
	    File f = new File(path);
	    if (f.exists()){
            System.loadLibrary("qkcheck");
        }
    }

	/**
	 * 获取当前进程名
	 *
	 * @param context
	 *            上下文
	 * @return 当前进程名，获取不到时返回 null
	 */
	private static String getCurrentProcessName(Context context) {
		// Returns the name of the running process whose pid matches ours, and null when the list
		// is null, nothing matches, or a call throws.
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
			if (runningAppProcesses == null) {
				return null;
			}
			for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
				if (procInfo.pid == pid && procInfo.processName != null) {
					return procInfo.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
