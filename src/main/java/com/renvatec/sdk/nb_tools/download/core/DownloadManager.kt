/*
 * Queues DownloadTasks and runs at most maxConcurrentRequests of them at once, reporting each
 * task's progress and outcome by url to a single InternalDownloadListener. addTask queues a task,
 * and patchDownload starts the front task while a slot is free. Each success or failure frees its
 * slot and calls patchDownload again. pause parks running tasks in pendingTasks until resume
 * requeues them.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Runs up to maxConcurrentRequests tasks at once (1 unless set); the others wait in the queue.
 */
internal class DownloadManager {
    private var isPause = false
    private var currentActiveRequests: SafeAtomicInteger = SafeAtomicInteger() // 当前下载的任务数
    private var maxConcurrentRequests: Int = 1 // 最大同时下载任务数
    private var listener: InternalDownloadListener? = null // 下载监听 => 让给外界
    private var downloadSizeMap: ConcurrentHashMap<String, Long> = ConcurrentHashMap() // 下载进度 <url, downloadedSize>
    private var currentTaskMap: ConcurrentHashMap<String, DownloadTask> = ConcurrentHashMap() // 当前下载的任务
    private var downloadQueue: ConcurrentLinkedDeque<DownloadTask> = ConcurrentLinkedDeque()
    private var pendingTasks: ConcurrentLinkedQueue<DownloadTask> = ConcurrentLinkedQueue() // 预约下载任务(暂停)

    /**
     * The value is not checked. With 0 or less, the limit check in patchDownload always returns,
     * so no task starts.
     */
    fun setMaxConcurrentRequests(maxConcurrentRequests: Int) {
        this.maxConcurrentRequests = maxConcurrentRequests
    }

    fun cancel() {
        isPause = false
        downloadQueue.clear()
        pendingTasks.clear()
        currentTaskMap.values.forEach {
            it.cancel()
        }
        currentTaskMap.clear()
    }

    /**
     * Running tasks move to pendingTasks so that resume can queue them again. Tasks that were only
     * queued stay where they are.
     */
    fun pause() {
        isPause = true
        currentTaskMap.values.forEach {
            pendingTasks.add(it)
            it.pause()
        }
        currentTaskMap.clear()
    }

    fun resume() {
        isPause = false
        // Calling addFirst for each one in turn reverses their order: pending A then B gives a
        // queue that starts B, A.
        pendingTasks.forEach {
            downloadQueue.addFirst(it)
        }
        pendingTasks.clear()
        // Each patchDownload call starts at most one task, so calling it maxConcurrentRequests
        // times can fill every free slot.
        repeat(maxConcurrentRequests) {
            patchDownload()
        }
    }

    private fun download(task: DownloadTask) {
        val trackingUrl = task.url
        // 当前下载的任务数加一
        currentActiveRequests.incrementAndGet()

        // 记录当前下载的任务
        currentTaskMap[trackingUrl] = task
        // Both end callbacks free the slot and remove the url before calling patchDownload, so the
        // next task sees the lower count. Failure keeps a 0 progress entry, while success drops
        // the entry.
        task.addDownloadListener(onSuccess = {
            currentActiveRequests.decrementAndGet()
            this.downloadSizeMap.remove(trackingUrl)
            this.currentTaskMap.remove(trackingUrl)
            this.listener?.onDownloadSuccess(trackingUrl, it)
            this.patchDownload()
        }, onProgress = { downloadBytes, _ ->
            this.downloadSizeMap[trackingUrl] = downloadBytes
            this.listener?.onDownloadProgress(trackingUrl, downloadBytes)
        }, onFailure = {
            currentActiveRequests.decrementAndGet()
            this.downloadSizeMap[trackingUrl] = 0L
            this.currentTaskMap.remove(trackingUrl)
            this.listener?.onDownloadFailure(trackingUrl, it)
            this.patchDownload()
        })
        // 开始下载
        task.download()
    }

    private fun patchDownload() {
        // 暂停时任务留在队列中
        if (isPause || downloadQueue.isEmpty()) {
            return
        }
        // 当前的下载数大于等于最大的同时下载任务数时, 任务继续留在队列中等待下载
        if (currentActiveRequests.get() >= maxConcurrentRequests) {
            return
        }
        downloadQueue.pollFirst()?.run {
            download(this)
        }
    }

    fun addOnDownloadListener(listener: InternalDownloadListener) {
        this.listener = listener
    }

    fun addTask(task: DownloadTask) {
        val trackingUrl = task.url
        // 移除队列中相同的任务
        this.downloadQueue.removeAll { it === task }
        // 记录最新添加的任务
        this.downloadQueue.add(task)

        // 统计队列中任务的下载进度
        var maxSize = 0L
        // Sums the recorded progress of every queued task, the new one included. Its own entry is
        // read before it is reset to 0 below.
        downloadQueue.forEach { currentTask ->
            val url = currentTask.url
            val curSize = downloadSizeMap[url] ?: 0L
            maxSize += curSize
        }

        downloadSizeMap[trackingUrl] = 0L
        // 未达到最大同时下载任务数时开始下载
        if (currentActiveRequests.get() < maxConcurrentRequests) {
            repeat(maxConcurrentRequests) {
                patchDownload()
            }
        }
        // 分发当前所有任务的下载进度
        listener?.onDownloadProgress(trackingUrl, maxSize)
    }
}
