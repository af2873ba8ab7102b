/*
 * Checks and watches internet connectivity through ConnectivityManager. isNetworkConnected asks
 * whether the active network has the INTERNET capability. onConnectivityChange registers a
 * default-network callback and returns a NetworkObserver whose disconnect() unregisters it.
 */
package com.renvatec.sdk.nb_tools.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.renvatec.sdk.nb_tools.ToolsCore

/**
 * 网络连接状态
 */
object NetworkUtil {

    /** 监听网络变化, disconnect() 取消监听 */
    class NetworkObserver internal constructor(
        private val manager: ConnectivityManager,
        private val callback: ConnectivityManager.NetworkCallback
    ) {
        fun disconnect() {
            // runCatching swallows the error from unregistering a callback that is no longer
            // registered, so disconnect() can be called more than once.
            runCatching { manager.unregisterNetworkCallback(callback) }
        }
    }

    val isConnected: Boolean
        get() = isNetworkConnected()

    /**
     * The default context comes from ToolsCore.application, so a call before it is set throws
     * NullPointerException; with no active network the capabilities are null and the result is
     * false.
     */
    fun isNetworkConnected(context: Context = ToolsCore.application!!): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * 网络连上(true)或断开(false)时回调
     */
    fun onConnectivityChange(app: Application, onChange: (Boolean) -> Unit): NetworkObserver {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onChange(true)

            // A lost network is not reported as false outright: the active network is checked
            // again, so losing one network while another is up reports true.
            override fun onLost(network: Network) = onChange(isNetworkConnected(app))
        }
        manager.registerDefaultNetworkCallback(callback)
        return NetworkObserver(manager, callback)
    }
}
