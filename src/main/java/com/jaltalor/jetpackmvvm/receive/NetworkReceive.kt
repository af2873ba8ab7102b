/*
 * On a connectivity broadcast, reads the active network and calls onNetworkStateChanged on every
 * BaseVmActivity in KtxLifeCycleCallBack.activities; other activities are skipped.
 */
package com.jaltalor.jetpackmvvm.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.jaltalor.jetpackmvvm.base.BaseVmActivity
import com.jaltalor.jetpackmvvm.lifecycle.KtxLifeCycleCallBack

/**
 * Tells each living BaseVmActivity when the connectivity changes.
 */
class NetworkReceive : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network counts as disconnected.
        val connected = info != null && info.isConnected
        // Loops over a copy, so the shared list can change during the calls.
        KtxLifeCycleCallBack.activities.toList().forEach {
            (it as? BaseVmActivity<*, *>)?.onNetworkStateChanged(connected)
        }
    }
}
