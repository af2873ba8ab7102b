/*
 * Logs, calls the activity's getTrackId and regPdpSDK, then looks for the cert file in the app's
 * filesDir. If the file is absent, the web gets a JSON error through GetOaidFailure and nothing is
 * downloaded here. If it is present, GetOaidFromCert reads the id into a fresh JSONObject.
 */
package com.jaltalor.xuewangketang.ui

import com.blankj.utilcode.util.LogUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class GetOaidBlock(
    private val activity: TvActivity<*, *>,
    private val callback: CallBackFunction,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtils.d("oaid = 获取OAIO接口调用了1")
        activity.getTrackId(activity.context.packageName)
        activity.regPdpSDK();
        val certPath = activity.applicationContext.filesDir.absolutePath + "/com.jaltalor.xuewangketang.cert.pem"
        //获取证书
        val certFile = File(certPath)
        //判断是否存在证书，如果存在不需要下载了
        if (!certFile.exists()) {
            // Both answers to the web callback switch to the main dispatcher first.
            withContext(Dispatchers.Main) {
                //没有证书，回调获取失败
                GetOaidFailure(callback).run()
            }
        } else {
            val pJSONObject: JSONObject = JSONObject();
            withContext(Dispatchers.Main) {
                GetOaidFromCert(certPath, activity, pJSONObject, callback).run()
            }
        }
    }
}
