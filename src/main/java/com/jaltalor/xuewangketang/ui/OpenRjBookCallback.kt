/*
 * Opens a book through the SDK callback. On failure, the web hears back through the activity's
 * rjddCallBack.
 */
package com.jaltalor.xuewangketang.ui

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import org.json.JSONObject

/**
 * Once the book at bookId and pageNo is open, its buy status is refreshed.
 */
class OpenRjBookCallback(
    private val bookId: String,
    private val pageNo: Int,
    private val activity: TvActivity<*, *>,
) : OpenBookCallback {
    /**
     * A successful open sends nothing to the web. The refresh result only reaches
     * OpenRjBookAuthCallback, which logs it.
     */
    override fun onSuccess(description: String) {
        PdpSDKManager.refreshBookAuthStatus(
            OpenBookParam(bookId, pageNo = pageNo.toString()),
            OpenRjBookAuthCallback()
        )
    }

    override fun onFail(error: SDKErrorCode) {
        Log.d("TvActivity", "111114")
        LogUtils.e("打开书本失败,code = ${error.code} + desc = ${error.desc}")
        val jsonObject = JSONObject()
        jsonObject.put("error", error.desc)
        // rjddCallBack must be set before a failure arrives, because !! throws on null. The web
        // gets the SDK's description under "error".
        activity.rjddCallBack!!.onCallBack(jsonObject.toString())
    }

}
