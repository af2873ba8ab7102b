/*
 * Sends an intent to the system app-details settings screen, naming this app through a
 * package-scheme URI built from its package name.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object NBUtils {
    /**
     * 打开本应用的系统设置页
     */
    fun openSetting(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
