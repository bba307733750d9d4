/*
 * Asks the package manager for the named package and turns its not-found exception into false.
 */
package com.dorratia.ysmdx;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {

    /**
     * Whether the package named packageName is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the call throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
