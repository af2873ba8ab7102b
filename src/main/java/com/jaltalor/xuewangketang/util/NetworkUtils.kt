/*
 * Classifies the current connection from the platform's legacy network info. A disconnected
 * network, or a link that is neither Wi-Fi nor mobile, is unknown. Mobile links are mapped from
 * their radio subtype to a generation.
 */
package com.jaltalor.xuewangketang.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtils {

    /** The active network's [NetworkType], as its ordinal (1 = Wi-Fi, 2 = 2G, ...). */
    fun getNetWorkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return NetworkType.NETWORK_UNKNOWN.ordinal
        if (info.type == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI.ordinal
        if (info.type != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN.ordinal
        // Only the listed older subtypes count as 2G and only LTE counts as 4G, so any other
        // mobile subtype, including newer ones, falls to 3G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.NETWORK_2G.ordinal
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.NETWORK_4G.ordinal
            else -> NetworkType.NETWORK_3G.ordinal
        }
    }
}
