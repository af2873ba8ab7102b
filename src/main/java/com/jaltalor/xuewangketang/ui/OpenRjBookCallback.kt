package com.jaltalor.xuewangketang.ui

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * bookId and pageNo are Ref holders, so the values read here are whatever the caller last set, not
 * copies taken at construction.
 */
class OpenRjBookCallback(
    private val bookId: Ref.ObjectRef<String?>,
    private val pageNo: Ref.IntRef,
    private val activity: TvActivity<*, *>,
) : OpenBookCallback {
    override fun onSuccess(description: String) {
        PdpSDKManager.refreshBookAuthStatus(
            OpenBookParam(bookId.element!!, pageNo = pageNo.element.toString()),
            OpenRjBookAuthCallback()
        )
    }

    /**
     * Failures go to activity.rjddCallBack as JSON with the SDK's error description.
     */
    override fun onFail(error: SDKErrorCode) {
        Log.d("TvActivity", "111114")
        LogUtils.e("打开书本失败,code = ${error.code} + desc = ${error.desc}")
        val jsonObject = JSONObject()
        jsonObject.put("error", error.desc)
        activity.rjddCallBack!!.onCallBack(jsonObject.toString())
    }

}
