package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

/**
 * 处理真正的下载动作，包括并发分段执行、进度汇报和完成收尾。
 */
internal class DownloadNewTaskAction(
    private val taskList: List<SubtaskInfo>,
    private val task: DownloadTask,
    private val taskInfo: DownloadTaskInfo,
    private val progressChannel: Channel<Long>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 维护一个进度收集协程，统一从 progressChannel 读取增量字节并汇总到总进度
        val progressCollector = scope.launch(Dispatchers.IO) {
            for (v in progressChannel) {
                // Each received value is a byte delta added to the running total, e.g. 4096 plus
                // 1024 gives 5120.
                taskInfo.downloadedBytes.set(v + taskInfo.downloadedBytes.get())
            }
        }
        // 定期将当前下载进度推送给上层，确保 UI 能够及时更新
        val updateJob = scope.launch {
            while (isActive) {
                delay(1000L)
                task.updateProgress(taskInfo)
            }
        }
        // 将多个分片下载任务一次性提交，并通过 async 等待所有结果
        taskList.map { subtask ->
            scope.async(Dispatchers.IO) {
                // 针对每个子任务构造一个 RangeDownloader，将下载工作交给其 download() 函数
                val downloader = RangeDownloader(taskInfo, task.downloadDao, progressChannel, subtask)
                // Added to the list before downloading starts, so it is listed while running.
                taskInfo.subTaskList.add(downloader)
                downloader.download()
            }
        }.awaitAll()
        // Closing the channel ends the collector's for loop once every byte count is added, so
        // the total is complete before it is reported and checked.
        progressChannel.close()
        progressCollector.join()
        // Reached only if no part threw; this final push covers bytes received since the last
        // one-second update.
        task.updateProgress(taskInfo)
        task.downloadComplete(taskInfo)
        updateJob.cancelAndJoin()
    }
}
