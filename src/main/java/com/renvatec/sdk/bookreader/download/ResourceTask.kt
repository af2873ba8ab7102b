/*
 * One resource download: source url, target path, size and status, initially PENDING.
 */
package com.renvatec.sdk.bookreader.download

data class ResourceTask(
    val url: String = "",
    val path: String,
    val fileSize: Long = 0,
    var status: DownloadStatus = DownloadStatus.PENDING,
)
