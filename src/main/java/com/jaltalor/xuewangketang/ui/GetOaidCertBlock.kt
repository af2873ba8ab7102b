/*
 * Asks tvVm.getOaidTwo for the cert info and observes the answer with the activity as owner. A
 * null answer or an empty url sends "0" to the web callback. Otherwise an existing non-empty cert
 * file sends "1" and is loaded into MdidSdkHelper, while a missing or empty one is created and
 * downloaded in the activity's lifecycleScope.
 */
package com.jaltalor.xuewangketang.ui

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bun.miitmdid.core.MdidSdkHelper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jaltalor.xuewangketang.util.FileUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.io.File

/**
 * Fetches the cert url through tvVm and answers the web callback with "1" or "0"; a fresh download
 * answers once it has ended.
 */
class GetOaidCertBlock(
    private val activity: TvActivity<*, *>,
    private val callback: CallBackFunction,
) :
    Runnable {
    override fun run() {
        //获取oaid
        val oaidTwo = activity.tvVm.getOaidTwo(
            "com.jaltalor.xuewangketang.cert",
            GetOaidCertError(callback), GetOaidCertFailure(callback)
        );
        //获取oaid后拿到返回实体类
        oaidTwo.observe(activity, Observer {
            if (it != null) {
                //如果证书的访问路径存在
                if (it.url.length > 0) {
                    // The same path GetOaidBlock checks; a zero-length file counts as missing, so
                    // an empty file left by createNewFile is downloaded again.
                    val certPath =
                        activity.applicationContext.filesDir.absolutePath + "/com.jaltalor.xuewangketang.cert.pem"
                    //创建对象
                    val file = File(certPath)
                    //判断是否存在证书，如果不存在才需要下载
                    if (!file.exists() || file.length() == 0L) {
                        //创建一个新文件
                        file.createNewFile()
                        //下载证书
                        activity.lifecycleScope.launch {
                            // lifecycleScope is cancelled when the activity is destroyed, which
                            // ends the download.
                            GetOaidCertDownload(it, file, certPath, activity, callback)(this)
                        }.invokeOnCompletion { cause ->
                            if (cause is CancellationException) {
                                // Deletes the file on cancellation, so a partly written cert is
                                // not later taken as present.
                                file.delete()
                            }
                        }
                    } else {
                        Log.d("TvActivity", "存在证书不需要下载")
                        //直接证书初始化
                        callback.onCallBack("1")
                        try {
                            // Reached after "1" has been sent; a read or init failure is only
                            // printed, and the web side is not told.
                            val cert = FileUtil.readFileFromInternalStorage(certPath)
                            //证书初始化
                            MdidSdkHelper.InitCert(activity, cert);
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    //如果证书的访问路径不存在，通知web，回调"0"
                    callback.onCallBack("0")
                }
            } else {
                //如果证书的访问路径不存在，通知web，回调"0"
                callback.onCallBack("0")
            }
        })
    }
}
