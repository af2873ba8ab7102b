/*
 * Downloads one book's resources into its local resource folder and reports start, progress,
 * finish and errors through the callback on the Main dispatcher. startDownload fetches the book
 * json, and download compares it with local files: with nothing missing it finishes at once, with
 * more than 100 missing files it queues every resource of the book (full path), and otherwise only
 * the missing files (incremental path). In both paths a DownloadManager listener sets the status
 * of matching entries in resourceList and calls checkCompleted, which reports either one finish or
 * one error. pause, resume and cancel change downloadStatus and exception and forward to the
 * manager. The name maps filled during the comparison are read later, while zip archives are
 * unzipped, to rename their entries.
 */
package com.renvatec.sdk.bookreader.download

import android.content.Context
import android.util.Log
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.nb_tools.book.BookHelper
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.download.core.InternalDownloadListener
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.ratio
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.moshi.fromJson
import com.renvatec.sdk.nb_tools.persistence.db.DownloadState
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 书籍下载任务
 * [scope] 协程作用域,一般建议传入页面所属的生命周期作用域，当页面被销毁时会一并取消下载任务
 */
class BookDownload(
    private val context: Context,
    private val downloadUrl: String,
    val bookId: String,
    private val scope: CoroutineScope,
    internal var callback: DownloadCallback
) {

    /**
     * HIQ, TRACK, VIDEO and BOOK_SHOW are matched against the first path segment of zip entries in
     * getUrlByName; more than INCREMENTAL_DOWNLOAD_NUMBER missing files switches to the full path.
     */
    companion object {
        private const val TAG = "bookDownload"
        private const val HIQ = "hiq"
        private const val TRACK = "track"
        private const val VIDEO = "video"
        private const val BOOK_SHOW = "bookshow"
        private const val INCREMENTAL_DOWNLOAD_NUMBER = 100     //增量下载文件个数

        //未暂停和取消的状态
        private const val STATUS_NORMAL = 0

        //暂停状态
        private const val STATUS_PAUSE = 1

        //取消状态
        private const val STATUS_CANCEL = 2
    }

    /**
     * Null before a download path starts and again after updateBookStatus or doOnError;
     * checkCompleted uses null to skip a repeated finish report.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Set by the first error that checkCompleted reports, so checkCompleted reports its error at
     * most once per instance.
     */
    private var isFailed = false
    /**
     * Clock for throttling byte progress in the full path to at most one update per second.
     */
    private var lastCallbackTime: Long = 0
    internal var downloadStatus = STATUS_NORMAL
    /**
     * Each map goes from a resource name in the json to the file name it gets in the resource
     * folder; checkDiffDownload refills them on every download.
     */
    private var hiqMap: HashMap<String, String> = hashMapOf()
    private var trackMap: HashMap<String, String> = hashMapOf()
    private var videoMap: HashMap<String, String> = hashMapOf()
    private var bookShowMap: HashMap<String, String> = hashMapOf()

    /**
     * Tasks of the current path, deduplicated by url; their status fields decide what
     * checkCompleted reports.
     */
    internal var resourceList: MutableList<ResourceTask> = mutableListOf()
    /**
     * Latest error cause; checkCompleted reports its error, falling back to INTERNAL_ERROR when it
     * is null.
     */
    internal var exception: DownloadException? = null

    /**
     * Reports the start on Main, then asks BookHelper for the json; the rest of the work starts
     * from the json callbacks.
     */
    fun startDownload() {
        scope.launch(Dispatchers.Main) {
            callback.onDownloadStart(bookId)
        }
        BookHelper.getBookJsonFromNet(
            url = downloadUrl,
            bookId = bookId,
            callback = object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    // cancelled while the json was on its way
                    if (downloadStatus == STATUS_CANCEL) return doOnError("取消下载", DownloadError.OPERATION_CANCELLED)
                    // A null parse result is reported as INTERNAL_ERROR without touching any
                    // files.
                    val magicBook = fromJson<MagicBook>(json)
                    if (magicBook != null) {
                        download(magicBook)
                    } else {
                        doOnError("解析书籍信息失败", DownloadError.INTERNAL_ERROR)
                    }
                }

                override fun onFailure(reason: String, errorMessage: String) {
                    // reason is only logged; the error passed to the callback is always
                    // INTERNAL_ERROR.
                    doOnError(reason, DownloadError.INTERNAL_ERROR)
                }
            }
        )
    }

    /**
     * 暂停下载
     */
    fun pauseDownload() {
        // The PAUSED error is reported here directly and synchronously, not through
        // checkCompleted.
        log("pauseDownload")
        downloadStatus = STATUS_PAUSE
        // Stays PAUSED until resumeDownload clears it or a later failure callback replaces it.
        exception = DownloadException(DownloadError.PAUSED)
        callback.onDownloadError(bookId, DownloadError.PAUSED)
        downloadManager?.pause()
    }

    /**
     * 恢复下载
     */
    fun resumeDownload() {
        // When no manager exists yet (json still loading), only the state changes and the start is
        // reported again.
        downloadStatus = STATUS_NORMAL
        exception = null
        scope.launch(Dispatchers.Main) {
            callback.onDownloadStart(bookId)
        }
        downloadManager?.resume()
    }

    /**
     * 取消下载
     */
    fun cancelDownload() {
        // With STATUS_CANCEL, the next checkCompleted ends the download even while tasks are still
        // pending.
        downloadStatus = STATUS_CANCEL
        // reported as cancelled even when a finished file is the first to check the end
        exception = DownloadException(DownloadError.OPERATION_CANCELLED)
        downloadManager?.cancel()
    }

    /**
     * 获取下载状态
     */
    internal fun getStatus(result: Boolean): DownloadStatus {
        // For example, normal status with result false gives FAILURE, while a paused download
        // gives PAUSED whatever the result.
        return when (downloadStatus) {
            STATUS_NORMAL -> if (result) DownloadStatus.COMPLETED else DownloadStatus.FAILURE
            STATUS_PAUSE -> DownloadStatus.PAUSED
            else -> DownloadStatus.CANCELED
        }
    }

    /**
     * 下载MagicBook书籍
     */
    private fun download(magicBook: MagicBook) {
        // Restarts the throttle, so the first byte progress update in the full path comes after at
        // least a second.
        lastCallbackTime = System.currentTimeMillis()
        //比对本地文件，判断是否增量更新下载
        val files = checkDiffDownload(magicBook, bookId)
        // Nothing is missing, so finish directly.
        if (files.isEmpty()) {
            // This branch reports finish without a 100 progress update and without going through
            // checkCompleted.
            resourceList.clear()
            updateBookStatus(bookId)
            scope.launch(Dispatchers.Main) {
                callback.onDownloadFinish(bookId)
            }
        } else if (files.size > INCREMENTAL_DOWNLOAD_NUMBER) {
            // For example, 101 missing files take the full path and 100 take the incremental one.
            fullDownload(magicBook)
        } else {
            incrementalDownload(files)
        }
    }

    /**
     * 获取下载资源列表
     */
    private fun getDownloadResource(magicBook: MagicBook): MutableList<ResourceTask> {
        // Builds the full task list: archives first, with the size from the json, then audio,
        // pages, tracks and videos, which get ResourceTask's default size.
        val resourceList = mutableListOf<ResourceTask>()
        // 资源压缩包(音频、视频、单元、场景), 大小取自书籍 json
        magicBook.resource?.run { listOfNotNull(track, video, unit, show) }?.forEach {
            val url = it.url ?: return@forEach
            resourceList.add(
                ResourceTask(url = url, path = BookDirHelper.getResourceFilePath(bookId, url), fileSize = it.filesize)
            )
        }
        // return@forEach inside the constructor arguments skips an entry without a url before any
        // task is built.
        magicBook.bookaudio?.forEach {
            resourceList.add(
                ResourceTask(
                    url = it.mp3url ?: return@forEach,
                    path = BookDirHelper.getResourceFilePath(bookId, it.mp3url),
                )
            )
        }
        magicBook.bookpage?.forEach { bookPage ->
            resourceList.add(
                ResourceTask(
                    url = bookPage.page_url ?: return@forEach,
                    path = BookDirHelper.getResourceFilePath(bookId, bookPage.page_url)
                )
            )
            // A return@forEach in these inner loops skips only that track or video, not the page.
            bookPage.track_info?.forEach { trackInfo ->
                resourceList.add(
                    ResourceTask(
                        url = trackInfo.track_url ?: return@forEach,
                        path = BookDirHelper.getResourceFilePath(bookId, trackInfo.track_url)
                    )
                )
            }
            bookPage.video_info?.forEach { videoInfo ->
                resourceList.add(
                    ResourceTask(
                        url = videoInfo.video_url ?: return@forEach,
                        path = BookDirHelper.getResourceFilePath(bookId, videoInfo.video_url)
                    )
                )
            }
        }
        return resourceList
    }

    /**
     * 添加到下载资源列表，并执行去重
     * @param resourceList
     */
    private fun addResourceList(resourceList: List<ResourceTask>) {
        // distinctBy keeps the first task per url and builds a new list object, so a resource
        // named twice in the json is downloaded once.
        this.resourceList.addAll(resourceList)
        this.resourceList = this.resourceList.distinctBy { it.url }.toMutableList()
    }

    /**
     * 比对本地的文件与服务端返回的文件是否相同
     * @param magicBook
     * @param bookId
     * @return 需要下载的资源列表
     */
    private fun checkDiffDownload(
        magicBook: MagicBook?, bookId: String
    ): MutableList<ResourceTask> {
        // Cleared so names from an earlier json never take part in renaming zip entries.
        hiqMap.clear()
        bookShowMap.clear()
        trackMap.clear()
        videoMap.clear()
        val resourcePath = BookDirHelper.getBookResourceDir(bookId)
        val resourceList = mutableListOf<ResourceTask>()
        magicBook?.bookaudio?.forEach {
            getResourceInfo(it.mp3name, it.mp3url, resourcePath, resourceList, hiqMap)
        }
        magicBook?.bookpage?.forEach { bookPage ->
            getResourceInfo(
                bookPage.page_name, bookPage.page_url, resourcePath, resourceList, bookShowMap
            )

            bookPage.track_info?.forEach { track ->
                getResourceInfo(
                    track.track_name, track.track_url, resourcePath, resourceList, trackMap
                )
            }
            bookPage.video_info?.forEach { video ->
                getResourceInfo(
                    video.video_id.toString(), video.video_url, resourcePath, resourceList, videoMap
                )
            }
        }
        return resourceList
    }

    /**
     * Adds a task only when the target file is missing; the size of an existing file is not
     * compared here.
     */
    private fun getResourceInfo(
        name: String?,
        url: String?,
        resourcePath: File,
        resourceList: MutableList<ResourceTask>,
        hashMap: HashMap<String, String>
    ) {
        url ?: return
        val file = NBFile.getSaveFile(BookDirHelper.getResourceFilePath(url), resourcePath)
        val path = file.absolutePath
        if (!file.exists()) {
            log("本地磁盘中不存在${name}")
            resourceList.add(
                ResourceTask(
                    url = url, path = path
                )
            )
        }
        // The name is mapped to its file name in the resource folder even when the file already
        // exists, because getUrlByName needs every entry.
        if (name != null) hashMap[name] = file.name
    }

    //region 全量更新
    private fun fullDownload(magicBook: MagicBook) {
        // Uses the complete resource list instead of the diff; files already on disk are filtered
        // out in the queueing loop below.
        addResourceList(getDownloadResource(magicBook))
        downloadManager = DownloadManager()
        // At most 4 files download at the same time in this path.
        downloadManager?.setMaxConcurrentRequests(4) //设置同时下载个数
        //计算文件总大小
        var fileSum: Long = 0
        // Only sizes from the json count, so with only archive sizes given, page and audio files
        // add nothing to progress.
        this.resourceList.forEach {
            fileSum += it.fileSize
        }
        var sum = 0L  //已下载字节数
        //下载回调处理
        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadSuccess(url: String, file: File) {
                // Looked up on each success because the task may be missing, in which case it adds
                // 0 bytes.
                val resourceTask = resourceList.firstOrNull { resourceTask ->
                    resourceTask.url == url
                }
                // While paused or cancelled, a success adds no progress.
                if (downloadStatus == STATUS_NORMAL) {
                    //更新进度百分比
                    sum += resourceTask?.fileSize ?: 0L
                    // For example, 30 of 120 bytes gives 25.
                    val progress = ratio(sum, fileSum)
                    updateProgress(progress)
                }
                // Runs even while paused or cancelled, so a finished file still gets its status
                // and a zip still gets unzipped.
                completeResource(resourceTask, file)
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                // A failure while paused or cancelled leaves the task's status unchanged, but
                // still replaces exception and checks the end.
                if (downloadStatus == STATUS_NORMAL) {
                    val resourceTask = resourceList.firstOrNull { resourceTask ->
                        resourceTask.url == url
                    }
                    resourceTask?.status = DownloadStatus.FAILURE
                }
                exception = error
                checkCompleted()
            }

            override fun onDownloadProgress(url: String, downloadBytes: Long) {
                // downloadBytes is the bytes of this file so far, added (up to the file's size from
                // the json) to the finished files' bytes.
                if (downloadStatus == STATUS_NORMAL) {
                    //每秒回调一次进度更新，进度百分比
                    if (System.currentTimeMillis() - lastCallbackTime > 1000) {
                        // With finished files at 30 bytes and this file's size at 40,
                        // downloadBytes of 50 is capped to 40, giving ratio(70, 120); a file with
                        // size 0 adds no bytes.
                        val size = resourceList.firstOrNull { it.url == url }?.fileSize ?: 0L
                        val progress = ratio(sum + downloadBytes.coerceAtMost(size), fileSum)
                        updateProgress(progress)
                        lastCallbackTime = System.currentTimeMillis()
                    }
                }
            }
        })

        this.resourceList.forEach {
            val file = File(it.path)
            // A file that exists with the expected size (any size when the json gives none) counts
            // as already downloaded. Its bytes go into the progress sum, and a zip is only marked
            // COMPLETED after unzipping succeeds.
            if (!file.exists() || (it.fileSize != 0L && file.length() != it.fileSize)) {
                //执行下载
                val downloadTask = OkDownload.Builder(context)
                    .url(it.url)
                    .scope(scope)
                    .destinationPath(it.path)
                    .build()
                downloadManager?.addTask(downloadTask)
            } else {
                // The existing file's bytes count as done before completeResource, which may unzip
                // it again.
                sum += it.fileSize
                completeResource(it, file)
            }
        }
    }

    /**
     * 资源下载完成: 压缩包解压后(并删除)才算完成, 其他文件(图片、音频)直接完成
     */
    private fun completeResource(resourceTask: ResourceTask?, file: File) {
        // The query is removed before the suffix test, so a url ending in .ZIP?x=1 counts as a
        // zip; a null task only triggers the end check.
        if (resourceTask == null || !resourceTask.url.substringBefore('?').endsWith(".zip", true)) {
            resourceTask?.status = DownloadStatus.COMPLETED
            checkCompleted()
            return
        }
        // The result arrives on an IO coroutine, so checkCompleted can run from there; it is
        // @Synchronized for that reason.
        zipFile(file) { result ->
            if (result) {
                resourceTask.status = DownloadStatus.COMPLETED
                checkCompleted()
            } else {
                // An unzip failure bypasses checkCompleted: the task stays as it is and the
                // manager is dropped, so no later finish is reported.
                doOnError("解压缩失败", DownloadError.ZIP_FAILED)
            }
        }
    }
    //endregion

    //region 增量更新
    /**
     * 增量更新
     * @param diffList
     */
    private fun incrementalDownload(diffList: List<ResourceTask>) {
        // No concurrency limit is set here, and each task disables multi-task and breakpoint
        // downloading.
        addResourceList(diffList)
        downloadManager = DownloadManager()
        //下载回调处理
        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadSuccess(url: String, file: File) {
                val resourceTask = resourceList.firstOrNull { resourceTask ->
                    resourceTask.url == url
                }
                // Tasks here come from checkDiffDownload, so none are unzipped; success marks them
                // COMPLETED directly.
                resourceTask?.status = DownloadStatus.COMPLETED
                //计算下载进度百分比
                val count = this@BookDownload.resourceList.count { task ->
                    task.status != DownloadStatus.PENDING
                }
                // Progress counts files, not bytes, and failed files count as non-pending too: 3
                // of 12 non-pending gives ratio(3, 12).
                val progress = ratio(count, this@BookDownload.resourceList.size)
                scope.launch(Dispatchers.Main) {
                    callback.onDownloadProgress(bookId, progress)
                }
                checkCompleted()
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                if (downloadStatus == STATUS_NORMAL) {
                    val resourceTask = resourceList.firstOrNull { resourceTask ->
                        resourceTask.url == url
                    }
                    resourceTask?.status = DownloadStatus.FAILURE
                }
                exception = error
                checkCompleted()
            }

            // This path reports no byte progress; updates come only on success.
            override fun onDownloadProgress(url: String, downloadBytes: Long) {
            }
        })

        //执行下载
        this.resourceList.forEach {
            val downloadTask = OkDownload.Builder(context)
                .url(it.url)
                .scope(scope)
                .destinationPath(it.path)
                .disableMultiTaskDownload(true)
                .disableBreakPoint(true)
                .build()
            downloadManager?.addTask(downloadTask)
        }
    }
    //endregion

    /**
     * 判断下载是否结束
     */
    @Synchronized
    internal fun checkCompleted() {
        // The download counts as ended once no task is PENDING, or at once when cancelled (a pause
        // is reported by pauseDownload). Every task must be COMPLETED to count as success; anything
        // else is reported as an error.
        if (resourceList.none { it.status == DownloadStatus.PENDING } || downloadStatus == STATUS_CANCEL) {
            // A cancel with pending tasks gives false here and so leads to the error branch with
            // OPERATION_CANCELLED.
            val completed = resourceList.all { it.status == DownloadStatus.COMPLETED }
            if (completed) {
                // downloadManager is dropped once the finish is reported, so it is reported once.
                if (downloadManager == null) return
                updateBookStatus(bookId)
                scope.launch(Dispatchers.Main) {
                    callback.onDownloadProgress(bookId, 100)
                    callback.onDownloadFinish(bookId)
                }
            } else {
                // Later failures only replace exception and are not reported again.
                if (!isFailed) {
                    isFailed = true
                    scope.launch(Dispatchers.Main) {
                        callback.onDownloadError(
                            bookId, this@BookDownload.exception?.error ?: DownloadError.INTERNAL_ERROR
                        )
                    }
                }
            }
        }
    }

    /**
     * 解压缩下载的文件并删除
     * @param file
     * @param callback
     */
    private fun zipFile(file: File, callback: ((Boolean) -> Unit)? = null) {
        // The zip is deleted whether unzipping succeeded or not, and the callback runs after that.
        log("开始解压缩")
        scope.launch(Dispatchers.IO) {
            val saveDir = BookDirHelper.getBookResourceDir(bookId)
            // Each entry name is passed through getUrlByName to choose where it is written under
            // saveDir.
            val result = NBFile.unzip(FileInputStream(file), saveDir) { entryName ->
                return@unzip getUrlByName(entryName)
            }
            //删除zip文件
            NBFile.fileDelete(file)
            callback?.invoke(result)
        }
    }

    private fun getUrlByName(entryName: String): String {
        // Splits on "/" and drops trailing empty parts: "track/t1.mp3" gives ["track", "t1.mp3"]
        // and looks up trackMap["t1.mp3"], while "hiq/" gives ["hiq"] and is kept as it is.
        val entryList = entryName.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        if (entryList.size > 1) {
            // Only the second segment is looked up, so a deeper entry such as "video/a/b" uses
            // "a"; a miss or an unknown folder keeps the whole entry name.
            return when (entryList[0]) {
                HIQ -> hiqMap[entryList[1]] ?: entryName
                TRACK -> trackMap[entryList[1]] ?: entryName
                VIDEO -> videoMap[entryList[1]] ?: entryName
                BOOK_SHOW -> bookShowMap[entryList[1]] ?: entryName
                else -> entryName
            }
        }
        return entryName
    }

    /**
     * 向主线程回调下载进度
     * @param progress 下载进度 0-100
     */
    private fun updateProgress(progress: Int) {
        scope.launch(Dispatchers.Main) {
            callback.onDownloadProgress(bookId, progress)
        }
    }

    /**
     * 更新电子书下载状态并保存
     */
    private fun updateBookStatus(bookId: String) {
        // Dropping the manager here makes any later checkCompleted return before a second finish
        // report.
        downloadStatus = STATUS_NORMAL
        downloadManager = null
        log("下载成功")
        // The row is inserted first so that the update of the download state has a row to change.
        scope.launch(Dispatchers.IO) {
            val bookInfoDao = NBMagicBookDB.getBookInfoDao(context)
            // a book not opened yet has no row to update
            BookInfoHelper.insertBook(context, bookId, null)
            bookInfoDao.updateDownloadState(bookId, DownloadState.DONE)
        }
    }

    /**
     * 异常时调用
     * @param message
     * @param downloadError
     */
    private fun doOnError(message: String, downloadError: DownloadError) {
        // The status returns to normal and the manager is dropped; isFailed is not set, so
        // checkCompleted may still report its own error afterwards.
        downloadStatus = STATUS_NORMAL
        log(message)
        scope.launch(Dispatchers.Main) {
            callback.onDownloadError(bookId, downloadError)
        }
        downloadManager = null
    }

    private fun log(msg: String) {
        // Every message is tagged with the book id so logs of several downloads can be told apart.
        Log.d(TAG, "${bookId}::$msg")
    }
}
