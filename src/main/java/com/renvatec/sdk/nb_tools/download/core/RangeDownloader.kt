/*
 * Streams one byte range of a download into the temporary file at that range's own offset.
 * Progress reaches the caller as byte counts on progressChannel. subTask.currentPosition advances
 * with every write, which makes it the resume point that is saved when the transfer stops.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DownloadDao
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import java.io.RandomAccessFile
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * 下载一段: 从 currentPosition 到 endPosition 写入临时文件的对应位置, 每次写入的字节数发到 progressChannel。
 * 断点续传时结束(完成、失败或取消)后保存 currentPosition, 下次从这里继续。
 */
class RangeDownloader(
    private val taskInfo: DownloadTaskInfo,
    private val downloadDao: DownloadDao,
    private val progressChannel: Channel<Long>,
    val subTask: SubtaskInfo
) {
    var downloadJob: Job? = null

    suspend fun download() = coroutineScope {
        // Exposes this coroutine's Job so a caller can cancel just this segment.
        downloadJob = coroutineContext[Job]
        // 不分段也不续传时整个文件一次下载, 不带 Range
        val ranged = taskInfo.supportBreakpointResume || taskInfo.enableMultiTaskDownload
        try {
            HttpHelper.requestRange(taskInfo.url, subTask.currentPosition, if (ranged) subTask.endPosition else -1)
                .use { response ->
                    if (!response.isSuccessful) {
                        throw DownloadException("下载失败: ${response.code}", DownloadError.NETWORK_FAILURE)
                    }
                    // Mode rw keeps bytes already in the file, and seeking to currentPosition
                    // resumes exactly where this segment stopped.
                    RandomAccessFile(taskInfo.tempFile, "rw").use { file ->
                        file.seek(subTask.currentPosition)
                        val input = response.body!!.byteStream()
                        val buffer = ByteArray(8192)
                        var read = input.read(buffer)
                        while (read != -1) {
                            // Checked on every chunk, so cancellation stops the loop between
                            // writes and currentPosition still matches the bytes written.
                            ensureActive()
                            file.write(buffer, 0, read)
                            subTask.currentPosition += read
                            // send may suspend when the channel has no room, which holds back the
                            // next read.
                            progressChannel.send(read.toLong())
                            read = input.read(buffer)
                        }
                    }
                }
        } finally {
            if (taskInfo.supportBreakpointResume) {
                // NonCancellable lets the save finish even while the segment is being cancelled,
                // so the progress made so far is kept.
                withContext(NonCancellable) { downloadDao.insert(subTask) }
            }
        }
    }
}
