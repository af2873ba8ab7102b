/*
 * Runs one download attempt: after validation and a running-download check, it prepares the task,
 * compares the total size with free storage, and passes the result to downloadPart. Failures reach
 * onDownloadError as a DownloadException, while cancellation is rethrown.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.file.NBFile
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 标准下载执行类。
 * 校验参数、准备下载任务、检查存储空间后开始分段下载，并将异常统一转换为下载错误。
 */
internal class DownloadAction(
    private val task: DownloadTask
) {
    suspend operator fun invoke() {
        // A failed validation (already reported) or a running download ends the action here.
        if (!task.validateParameters()) return
        if (task.checkIsDownloading()) return
        try {
            task.log("开始下载, 准备下载任务")
            val result = task.prepareDownloadTask()
            if (result != null) {
                val freeSpace = NBFile.getSDFreeSpace()
                task.log("prepare after: freeSpace = $freeSpace; taskInfo = $result;")
                // With 500 bytes free and 800 total, this reports FILE_WRITE_ERROR before any part
                // is downloaded.
                if (freeSpace < result.totalBytes) {
                    task.onDownloadError(DownloadException("存储空间不足", DownloadError.FILE_WRITE_ERROR))
                    return
                }
                task.downloadPart(result)
            } else {
                // A null prepared result is reported as invalid request parameters.
                task.onDownloadError(DownloadException("获取请求头失败", DownloadError.INVALID_REQUEST_PARAMS))
            }
        } catch (e: DownloadException) {
            task.onDownloadError(e)
        } catch (e: UnknownHostException) {
            task.onDownloadError(DownloadException(e.toString(), DownloadError.NETWORK_FAILURE))
        } catch (e: CancellationException) {
            // Rethrown before the Exception branch, since CancellationException would otherwise be
            // reported as UNKNOWN_ERROR.
            throw e
        } catch (e: Exception) {
            task.onDownloadError(DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR))
        }
    }
}
