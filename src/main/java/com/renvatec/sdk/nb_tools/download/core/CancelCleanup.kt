/*
 * Cleans up after a cancelled download by delegating to the task's cleanResource.
 */
package com.renvatec.sdk.nb_tools.download.core

/**
 * 处理下载任务取消后的资源清理工作。
 */
internal class CancelCleanup(
    private val task: DownloadTask
) {
    suspend operator fun invoke() {
        // 调用 DownloadTask 中的清理方法
        task.cleanResource()
    }
}
