/*
 * Reads the host app's package name, version name and user-visible label from the given Context.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; if the package cannot be found, the trace
            // is printed and the version is "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context) {
        // The label comes from the application info, resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
