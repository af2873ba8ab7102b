/*
 * Reports which build flavour and which device setting are active. Flavour checks compare
 * BuildConfig values fixed at build time, while the isbn checks compare a string set at run time
 * through setCustomIsbn. getUrl joins the base host with a path chosen by the platform version.
 */
package com.jaltalor.xuewangketang.util

import android.util.Log
import com.jaltalor.jetpackmvvm.util.EnvironmentUtil
import com.jaltalor.xuewangketang.BuildConfig

object ModelUtil {

    private val TAG = "ModelUtil"

    /**
     * Null until setCustomIsbn is called, and while it is null every isbn check returns false.
     */
    private var customIsbn: String? = null


    /**
     * 设置customIsbn
     */
    fun setCustomIsbn(customIsbn: String?) {
        this.customIsbn = customIsbn
    }

    fun isbnSh(): Boolean {
        return customIsbn == "shptxt"
    }

    fun isbnHht(): Boolean {
        return customIsbn == "hhtptxt"
    }

    fun isbnHjx(): Boolean {
        return customIsbn == "hjxzdxtv5"
    }

    fun flavorYyhb(): Boolean {
        return flavorYyhbTable() || flavorYyhbTv()
    }

    fun flavorYyhbTable(): Boolean {
        return BuildConfig.FLAVOR == "yyhb"
    }

    fun flavorYyhbTv(): Boolean {
        return BuildConfig.FLAVOR == "yyhbtv"
    }

    fun flavorLwxfy(): Boolean {
        return BuildConfig.FLAVOR == "lwxfy"
    }

    fun flavorTbdd(): Boolean {
        return BuildConfig.FLAVOR == "tbdd"
    }

    fun getUrl(): String {
        val platformVersion = EnvironmentUtil.platformVersion
        val host = getBaseUrl()
        // Any platform version other than "test" or "gray" keeps this default path.
        var url = "${host}xwktApp/#"
        if (platformVersion == "test") {
            url = "${host}xwktAppTest/#"
        } else if (platformVersion == "gray") {
            url = "${host}xwktAppGray/#"
        }
        Log.d(TAG, "getUrl: $url")
        return url
    }

    fun isPrinter(): Boolean {
        return BuildConfig.GB_GC == "ali"
    }

    /**
     * getUrl appends its path directly after this value, so any override must end with a slash.
     */
    fun getBaseUrl(): String {
        // The H5 host (the setting "xwkt.h5.base" may name another), independent of the platform version.
        return System.getProperty("xwkt.h5.base", "https://h5app.company.example/")
    }
}
