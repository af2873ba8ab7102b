package com.jaltalor.xuewangketang.ui

import com.blankj.utilcode.util.LogUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jaltalor.xuewangketang.util.FileUtil
import org.json.JSONObject

/**
 * Reads the cert at certPath and asks the OAID SDK for the id; either the supplier callback (the id, or
 * "error" without a supplier) or the catch block answers the web callback.
 */
class GetOaidFromCert(
    private val certPath: String,
    private val activity: TvActivity<*, *>,
    private val pJSONObject: JSONObject,
    private val callback: CallBackFunction,
) : Runnable {
    override fun run() {
        try {
            //证书
            val cert = FileUtil.readFileFromInternalStorage(certPath)
            // InitCert的证书赋值接口需要在InitSdk在之前调用。
            MdidSdkHelper.InitCert(activity, cert)
            MdidSdkHelper.InitSdk(activity, true) { supplier ->
                onSupplier(pJSONObject,activity,callback,supplier);
            }
        } catch (e: Exception) {
            e.printStackTrace();
            // An exception before the supplier arrives sends "error" instead, so the web side
            // still gets an answer.
            pJSONObject.put("error", "获取失败")
            callback.onCallBack(pJSONObject.toString())
        }
    }

    /**
     * Adds oaid and the activity's hw fields to the shared JSON object, then sends it.
     */
    private fun onSupplier(
        pJSONObject: JSONObject,
        activity: TvActivity<*, *>,
        callback: CallBackFunction,
        supplier: IdSupplier?
    ) {
        // The SDK gives no supplier when it can't read the id (certificate refused, device not supported).
        if (supplier == null) {
            pJSONObject.put("error", "获取失败")
            callback.onCallBack(pJSONObject.toString())
            return
        }
        pJSONObject.put("oaid", supplier.oaid)
        pJSONObject.put("callback", activity.hwCallBack)
        pJSONObject.put("channelId", activity.hwChannelId)
        pJSONObject.put("taskId", activity.hwTaskId)
        pJSONObject.put("subTaskId", activity.hwSubTaskId)
        pJSONObject.put("rtaId", activity.hwRtaId)
        LogUtils.d("oaid = ${supplier.oaid}")
        callback.onCallBack(pJSONObject.toString())
    }
}
