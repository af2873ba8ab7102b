/*
 * Receives DownloadManager's per-task events keyed by url. Every method has an empty default, so
 * implementers override only what they need.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

/**
 * 核心的下载回调，该接口使用在 DownloadManager 类中
 */
interface InternalDownloadListener {
    fun onDownloadSuccess(url: String, file: File) {

    }

    fun onDownloadProgress(url: String, downloadBytes: Long) {

    }

    fun onDownloadFailure(url: String, error: DownloadException) {

    }
}
