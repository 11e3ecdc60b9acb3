/*
 * Reads the installed package's versionName, logging and returning an empty string when the
 * package lookup fails.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateApp {
    /**
     * 获取当前版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("tag", "获取版本号失败" + e);
            return "";
        }
    }
}
