package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

/**
 * 下载回调
 */
interface DownloadListener {

    /**
     * 下载完成
     */
    fun onDownloadSuccess(file: File) {

    }

    /**
     * 下载进度
     *
     * @param downloadBytes
     * @param totalBytes
     */
    fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {

    }

    /**
     * 下载失败
     *
     * @param error
     */
    fun onDownloadFailure(error: DownloadException) {

    }
}
