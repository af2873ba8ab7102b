package com.jaltalor.xuewangketang.ui

import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jaltalor.xuewangketang.data.network.bean.OaidBean
import com.jaltalor.xuewangketang.data.network.downloadFileWithCoroutine
import com.jaltalor.xuewangketang.util.FileUtil
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Downloads the cert from result.url into file; success initializes the cert and sends "1", failure
 * deletes the file (so later calls don't take it for the cert) and sends "0".
 */
class GetOaidCertDownload(
    private val result: OaidBean,
    private val file: File,
    private val certPath: String,
    private val activity: TvActivity<*, *>,
    private val callback: CallBackFunction,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //下载证书
        val downloadFile = downloadFileWithCoroutine(
            result.url,
            file,
            GetOaidCertProgress
        )
        if (downloadFile.isSuccess) {
            Log.d("TvActivity", "证书下载成功")
            // A read or InitCert failure is only printed; the web is told the cert is there.
            try {
                //证书初始化
                val cert = FileUtil.readFileFromInternalStorage(certPath)
                MdidSdkHelper.InitCert(activity, cert);
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            callback.onCallBack("1")
        }
        if (downloadFile.isFailure) {
            Log.d("TvActivity", "证书下载失败")
            file.delete()
            //证书下载失败，回调"0"
            callback.onCallBack("0")
        }
    }
}
