/*
 * Queues book downloads and starts one only while the active counter is below
 * maxConcurrentRequests. downloadBook queues a BookDownload, reusing a paused one, with its
 * callback wrapped by a proxy. patchDownload moves the queue head into activeTaskMap, takes a
 * slot, then starts or resumes it. On onDownloadFinish or onDownloadError the proxy frees the slot
 * and calls patchDownload, so each ending download pulls in the next. One instance is shared
 * through getInstance.
 */
package com.renvatec.sdk.bookreader.download

import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.GlobalScope

/**
 * 类描述:教材下载管理 最大下载数量限制
 **/
class BookDownloadManager private constructor() {

    // 下载队列
    private val downloadQueue = ConcurrentLinkedQueue<BookDownload>()

    // 当前活动的请求数量
    private val currentActiveRequests = SafeAtomicInteger(0)

    /**
     * Downloads holding a slot, keyed by bookId; a bookId here makes downloadBook return at once.
     */
    private val activeTaskMap = ConcurrentHashMap<String, BookDownload>()

    /**
     * Paused downloads by bookId, so a later downloadBook resumes the same BookDownload.
     */
    private val pendingTaskMap = ConcurrentHashMap<String, BookDownload>()

    // 最大并发请求数
    private var maxConcurrentRequests = 1

    fun downloadBook(bookId: String, url: String, callback: DownloadCallback) {
        if (activeTaskMap.containsKey(bookId)) {
            return
        }
        // Drops an earlier queued entry for this book so it is queued once.
        downloadQueue.removeAll { it.bookId == bookId }
        val download: BookDownload = if (pendingTaskMap.containsKey(bookId)) {
            // a resumed book reports to this call's callback
            pendingTaskMap[bookId]!!.also { it.callback = callbackProxy(bookId, callback) }
        } else {
            val callback = callbackProxy(bookId, callback)
            BookDownload(PdpSDKManager.application, url, bookId, GlobalScope, callback)
        }
        downloadQueue.add(download)
        patchDownload()
    }

    /**
     * 下载打补丁
     * 如果正在进行的下载任务小于最大任务数量,取出队列第一个任务加入
     */
    private fun patchDownload() {
        // With limit 1 and one download active, 1 is not below 1, so the next waits for a finish
        // or error callback.
        if (currentActiveRequests.get() < maxConcurrentRequests) {
            val next = downloadQueue.poll()
            if (next != null) {
                activeTaskMap[next.bookId] = next
                // The slot is taken here, before the start is reported on the main thread.
                currentActiveRequests.incrementAndGet()
                // A book from pendingTaskMap is resumed, and its removal means a later request
                // starts fresh.
                if (pendingTaskMap.containsKey(next.bookId)) {
                    pendingTaskMap.remove(next.bookId)
                    next.resumeDownload()
                } else {
                    next.startDownload()
                }
            }
        }
    }

    /**
     * 暂停下载
     */
    fun pauseDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        val book = activeTaskMap[bookId]
        if (book != null) {
            // Kept so downloadBook can resume it later.
            pendingTaskMap[bookId] = book
            book.pauseDownload()
        }
        activeTaskMap.remove(bookId)
    }

    fun cancelDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        // Without the pending entry, a later downloadBook builds a new BookDownload.
        pendingTaskMap.remove(bookId)
        val book = activeTaskMap[bookId]
        if (book != null) {
            book.cancelDownload()
        }
        activeTaskMap.remove(bookId)
    }

    fun cancelAllDownload() {
        downloadQueue.clear()
        pendingTaskMap.clear()
        for (value in activeTaskMap.values) {
            value.cancelDownload()
        }
        activeTaskMap.clear()
        // Reset directly since every active download is dropped.
        currentActiveRequests.set(0)
    }

    /**
     * Finish and error events release the slot before reaching the caller's callback; other
     * methods pass straight through.
     */
    private fun callbackProxy(bookId: String, target: DownloadCallback) =
        Proxy.newProxyInstance(
            target.javaClass.classLoader,
            arrayOf(DownloadCallback::class.java)
        ) { _, method: Method, os: Array<Any?>? ->
            when (method.name) {
                "onDownloadFinish", "onDownloadError" -> {
                    activeTaskMap.remove(bookId)
                    currentActiveRequests.decrementAndGet()
                    patchDownload()
                }
            }

            // Null args, as for no-argument methods, become an empty array.
            method.invoke(target, *(os ?: emptyArray()))
        } as DownloadCallback

    companion object {
        @Volatile
        private var instance: BookDownloadManager? = null

        fun getInstance(): BookDownloadManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            BookDownloadManager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Read on the next patchDownload; running downloads are not stopped.
     */
    fun setMaxDownloadNumber(maxDownload: Int) {
        maxConcurrentRequests = maxDownload
    }

}
