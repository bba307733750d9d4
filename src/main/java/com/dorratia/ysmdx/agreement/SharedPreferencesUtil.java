package com.dorratia.ysmdx.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String storage in the private preferences file "date". Setting a null value removes the key, so
 * get returns null afterwards.
 */
public class SharedPreferencesUtil {
    private static Context sharedContext = null;
    public static SharedPreferences share(Context context){
        // The application context of the first non-null context seen is kept and used by any
        // later call that passes null, so no activity stays referenced.
        if(sharedContext == null){
            sharedContext = context.getApplicationContext();
        }
        if(context==null){
            context = sharedContext;
        }
        return context.getSharedPreferences("date",Context.MODE_PRIVATE);
    }
    public static String get(String key, Context context){
        SharedPreferences share = share(context);
        return share.getString(key,null);
    }
    public static boolean set(String key,String value,Context context){
        SharedPreferences share = share(context);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(key,value);
        return edit.commit();
    }
}
