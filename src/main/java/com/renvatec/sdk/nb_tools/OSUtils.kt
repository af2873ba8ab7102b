/*
 * Detects vendor Android builds by reading system properties or the build display string, and
 * returns an empty string or false when nothing is found. getProp calls the hidden
 * SystemProperties.get through reflection. Each is/get pair reads the same source, so the two
 * always agree.
 */
package com.renvatec.sdk.nb_tools

import android.os.Build

/**
 * 厂商系统的判断与版本(读系统属性, 没有时为空)
 */
object OSUtils {

    fun isHarmonyOs(): Boolean = runCatching {
        // Any reflection failure, such as the class being absent, makes the check false.
        Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null) == "harmony"
    }.getOrDefault(false)

    fun getHarmonyOsVersion(): String = getProp("hw_sc.build.platform.version")

    fun isXiaoMi(): Boolean = getProp("ro.miui.ui.version.name").isNotEmpty()

    fun getMIUIVersion(): String = getProp("ro.miui.ui.version.name")

    fun isEMUI(): Boolean = getEMUIVersion().isNotEmpty()

    fun getEMUIVersion(): String = getProp("ro.build.version.emui")

    fun isMagicOS(): Boolean = getMagicOsVersion().isNotEmpty()

    fun getMagicOsVersion(): String = getProp("ro.build.version.magic")

    /**
     * Matches the build display string case-insensitively; no system property is read.
     */
    fun isFlymeOS(): Boolean = Build.DISPLAY.lowercase().contains("flyme")

    fun getFlymeOSVersion(): String = if (isFlymeOS()) Build.DISPLAY else ""

    fun isOppo(): Boolean = getColorOsVersion().isNotEmpty()

    fun getColorOsVersion(): String = getProp("ro.build.version.opporom")

    fun isVivo(): Boolean = getFuntouchOrOriginOsVersion().isNotEmpty()

    fun getFuntouchOrOriginOsVersion(): String = getProp("ro.vivo.os.version")

    private fun getProp(key: String): String = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    }.getOrDefault("")
}
