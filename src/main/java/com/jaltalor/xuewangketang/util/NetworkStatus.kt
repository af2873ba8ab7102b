/*
 * Reports whether an active network exists and is connected; having no active network, or one
 * still connecting, counts as offline.
 */
package com.jaltalor.xuewangketang.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatus {

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
