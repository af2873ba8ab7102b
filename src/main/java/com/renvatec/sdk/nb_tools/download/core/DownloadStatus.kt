/*
 * Three integer status codes that a download task can hold.
 */
package com.renvatec.sdk.nb_tools.download.core

/**
 * 下载任务状态(DownloadTaskInfo.status)
 */
object DownloadStatus {
    const val DOWNLOAD_SUCCESS = 1001
    const val DOWNLOADING = 1002
    const val CANCELLED = 1003
}
