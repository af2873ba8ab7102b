/*
 * Looks up the version code and name of an installed package through the package manager.
 */
package com.obtezo.sdk.payment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

public class PackageVersionUtil {

    /**
     * 获取应用的版本号
     * @param pkg
     * @return 版本号与版本名，获取失败时为null
     */
    public static final Pair<Long, String> getPackageVersionInfo(Context context, String pkg){
        // 获取版本相关数据
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
            // versionCode is an int widened to long. Any lookup failure, such as a missing
            // package, returns null instead of throwing.
            return new Pair<Long, String>((long) packageInfo.versionCode, packageInfo.versionName);
        } catch (Throwable th){
            return null;
        }
    }


}
