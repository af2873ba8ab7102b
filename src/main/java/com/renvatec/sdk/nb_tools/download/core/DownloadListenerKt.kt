/*
 * Lets callers attach DownloadListener callbacks as lambdas. addDownloadListener wraps up to three
 * lambdas in one anonymous listener, registers it on the task through setDownloadListener and
 * returns it. Each doOn helper passes a single lambda and leaves the other two as no-ops.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

/**
 * DownloadTask 添加下载监听的扩展函数
 */
inline fun DownloadTask.addDownloadListener(
    crossinline onSuccess: ((file: File) -> Unit) = {},
    crossinline onProgress: ((downloadBytes: Long, totalBytes: Long) -> Unit) = { _, _ -> },
    crossinline onFailure: ((error: DownloadException) -> Unit) = {},
): DownloadListener {
    // Inline with crossinline lets the lambdas be called from inside this object, where a
    // non-local return would not be allowed.
    val listener = object : DownloadListener {
        override fun onDownloadSuccess(file: File) {
            onSuccess.invoke(file)
        }

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
            onProgress.invoke(downloadBytes, totalBytes)
        }

        override fun onDownloadFailure(error: DownloadException) {
            onFailure.invoke(error)
        }
    }
    setDownloadListener(listener)
    return listener
}

fun DownloadTask.doOnSuccess(action: (file: File) -> Unit): DownloadListener {
    return addDownloadListener(onSuccess = action)
}

fun DownloadTask.doOnProgress(action: (downloadBytes: Long, totalBytes: Long) -> Unit): DownloadListener {
    return addDownloadListener(onProgress = action)
}

fun DownloadTask.doOnFailure(action: (error: DownloadException) -> Unit): DownloadListener {
    return addDownloadListener(onFailure = action)
}
