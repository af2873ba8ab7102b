/*
 * Runs one HTTP download of url into destinationPath, split into byte-range parts whose positions
 * are kept in a database so that a paused run can resume. download() launches a coroutine in the
 * given scope. That coroutine validates the inputs, builds a DownloadTaskInfo through
 * prepareDownloadTask from a HEAD response, and calls downloadPart, which either resumes the
 * stored parts or deletes them and creates new ones. The parts run under DownloadNewTaskAction,
 * and downloadComplete then chooses between renaming the temp file into place and reporting
 * failure. The downloadTaskInfo field, its status codes and the listener are shared by all these
 * steps, and updateProgress and onDownloadError take the same mutex. pause() keeps the temp file
 * and rows for a later download(), while cancel() marks the task CANCELLED so that downloadNewTask
 * runs CancelCleanup.
 */
package com.renvatec.sdk.nb_tools.download.core

import android.content.Context
import android.util.Log
import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DownloadDao
import com.renvatec.sdk.nb_tools.download.database.DownloadDatabase
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.download.utils.getIsSupportBreakPoint
import com.renvatec.sdk.nb_tools.download.utils.getTotalSize
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.getUniqueTag
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 代表一次下载任务
 */
class DownloadTask(
    context: Context,
    val url: String,
    private val scope: CoroutineScope,
    private val destinationPath: String,
    private val disableBreakPoint: Boolean,
    private val disableMultiTaskDownload: Boolean
) {

    /**
     * Set by download() and cleared only by pause(). While it is active, download() refuses to
     * start again.
     */
    private var downloadJob: Job? = null
    /**
     * Replaced, not appended to, by setDownloadListener. When it is null, every callback is
     * skipped.
     */
    internal var listener: DownloadListener? = null
    /**
     * Null until the first prepareDownloadTask call, which replaces it on each run. cleanResource,
     * subTaskIsComplete, onDownloadError, cancel and cancelAllTask read this field rather than a
     * parameter, so they act on the latest run.
     */
    private var downloadTaskInfo: DownloadTaskInfo? = null
    /**
     * Part count for multi-part downloads. downloadPart also uses it as the row count that a
     * resumable task must have. Nothing in this class reassigns it.
     */
    private var coroutineNumber: Int = 4
    /**
     * Held by both updateProgress and onDownloadError, so an error callback never interleaves with
     * a progress callback.
     */
    private val mutex: Mutex = Mutex()
    /**
     * Part rows are keyed by url (queryByTaskUrl, deleteByUrl), so two tasks for the same URL
     * share rows. The context is used only here and is not kept.
     */
    internal val downloadDao: DownloadDao = DownloadDatabase.getInstance(context).downloadDao()

    /**
     * Both thresholds are compared with a strict greater-than. A file of exactly 10 MB (10485760
     * bytes) is not treated as big, and multi-part needs more than 31457280 bytes.
     */
    companion object {
        // log() writes every message, informational ones too, at error level under this tag.
        private const val TAG = "OkDownload"

        /**
         * 开启多任务下载的最小文件大小
         * 30 MB 文件
         */
        private const val MULTI_THREAD_MINIMUM_SIZE = 1024 * 1024 * 30L

        /**
         * 大于 10m 判为大文件：开启断点续传和多任务下载
         * 10 MB 文件
         */
        private const val BREAKPOINT_MINIMUM_SIZE = 1024 * 1024 * 10L
    }

    /**
     * Each failure is reported through onDownloadError before false is returned, so download()
     * only has to stop.
     */
    internal suspend fun validateParameters():Boolean {
        if (destinationPath.isEmpty()) {
            val exception =
                DownloadException("下载路径不能为空", DownloadError.VALIDATION_ERROR)
            onDownloadError(exception)
            return false
        }

        val urlPattern = "^(http|https)://.+".toRegex()
        if (!url.matches(urlPattern)) {
            val exception =
                DownloadException("下载链接地址必须为 http 或 https", DownloadError.VALIDATION_ERROR)
            onDownloadError(exception)
            return false
        }

        return true
    }

    /**
     * 是否正在进行下载任务
     */
    internal fun checkIsDownloading(): Boolean {
        // isActive is false for a null, completed or cancelled job, so a finished or paused task
        // can be started again.
        return downloadJob?.isActive == true
    }

    /**
     * Returns null only when the HEAD request is not successful. Example: with both features
     * allowed, a ranged 20 MB file gets breakpoint resume but not multi-part, because 20 MB is not
     * above 30 MB.
     */
    internal fun prepareDownloadTask(): DownloadTaskInfo? {
        var supportBreakpointResume = !disableBreakPoint
        var supportMultiTaskDownload = !disableMultiTaskDownload
        log("prepare before: supportBreakpointResume = $supportBreakpointResume")
        log("prepare before: supportMultiTaskDownload = $supportMultiTaskDownload")

        // 只有支持断点续传或者多线程下载时才进行下面的验证。
        // 例如：用户禁用了断点续传和多线程下载，则没有必要请求 url
        val totalBytes: Long

        if (
            supportBreakpointResume
            || supportMultiTaskDownload
        ) {
            // use is inline, so the return null below leaves prepareDownloadTask itself. use
            // closes the response before its headers are read on the next lines.
            val headResponse =
                HttpHelper.requestHead(url).use { headResponse ->
                    if (headResponse.isSuccessful) {
                        headResponse
                    } else {
                        return null
                    }
                }

            totalBytes = headResponse.headers.getTotalSize()
            val isBigFile = // 大于 10 MB 判为大文件，才会开启断点续传和多线程下载
                headResponse.headers.getIsSupportBreakPoint()
                        && totalBytes > BREAKPOINT_MINIMUM_SIZE

            // 只有当前版本开关为 true，并且下载文件大于最小文件才开启断点续传和多线程下载
            supportBreakpointResume = supportBreakpointResume && isBigFile
            // 大文件开启大文件下载，并且总字节数大于最小字节数才开启
            supportMultiTaskDownload =
                supportMultiTaskDownload
                        && isBigFile
                        && totalBytes > MULTI_THREAD_MINIMUM_SIZE
        } else {
            // With both features disabled, no request is made and the size stays 0. initSubTasks
            // then builds a single part 0..0.
            totalBytes = 0L
        }

        val destinationFile = File(destinationPath)
        val destinationDir = destinationFile.parentFile

        // parentFile is null for a bare file name. In that case no directory is created, and
        // File(null, name) below resolves the temp file like a relative path.
        destinationDir?.apply {
            NBFile.createDir(this)
        }

        val tempFileName = url.getUniqueTag()
        // The resume check in downloadPart looks for this file. It sits beside the destination, so
        // the later renameTo stays within one directory.
        val tempFile = File(destinationDir, "$tempFileName.tmp")

        downloadTaskInfo = DownloadTaskInfo(
            url = url,
            destinationPath = destinationPath,
            supportBreakpointResume = supportBreakpointResume,
            enableMultiTaskDownload = supportMultiTaskDownload,
            tempFile = tempFile,
            destinationFile = destinationFile,
            totalBytes = totalBytes
        )
        return downloadTaskInfo!!
    }

    internal fun log(message: String, error: Exception? = null) {
        Log.e(TAG, message, error)
    }

    /**
     * The mutex serialises callbacks from parallel range downloaders. Once the status is
     * DOWNLOAD_SUCCESS or CANCELLED, no further progress is reported.
     */
    internal suspend fun updateProgress(downloadTaskInfo: DownloadTaskInfo) {
        mutex.withLock {
            if (downloadTaskInfo.status == DownloadStatus.DOWNLOAD_SUCCESS || downloadTaskInfo.status == DownloadStatus.CANCELLED)
                return

            downloadTaskInfo.status = DownloadStatus.DOWNLOADING
            // Status is set on each report. The byte count comes from the shared atomic counter,
            // so the reported value may already include bytes from parts that have not reported
            // yet.
            listener?.onDownloadProgress(downloadTaskInfo.downloadedBytes.get(), downloadTaskInfo.totalBytes)
        }
    }

    internal suspend fun downloadPart(downloadTaskInfo: DownloadTaskInfo) {
        val tempFile = downloadTaskInfo.tempFile

        // Resume needs both the stored row count to equal the current part count and the temp file
        // to exist. Example: four rows left by a multi-part run, with multi-part now off, give 4 ≠
        // 1, so everything is deleted and restarted.
        val subTasks = downloadDao.queryByTaskUrl(url)

        // 判断任务是否存在，并且存在数据
        val taskNumber =
            if (downloadTaskInfo.enableMultiTaskDownload) coroutineNumber else 1
        log("taskNumber = $taskNumber; subTasks.size = ${subTasks.size}; tempFile = ${tempFile.exists()}")
        if (subTasks.size == taskNumber && tempFile.exists()) {
            log("下载任务已存在，无需重新下载")
            downloadExistTask(downloadTaskInfo, subTasks)
        } else {
            log("开始下载新任务")
            // 删除数据
            cleanResource()
            // 创建文件
            NBFile.createFile(tempFile)
            // 创建子任务
            val subTasks = initSubTasks(downloadTaskInfo)
            // 通过子任务下载
            downloadNewTask(downloadTaskInfo, subTasks)
        }
    }

    /**
     * Completed parts are counted in the starting progress but not relaunched. Example: part 0..24
     * stopped at position 10 adds 10 bytes.
     */
    private suspend fun downloadExistTask(
        downloadTaskInfo: DownloadTaskInfo,
        subTasks: List<SubtaskInfo>
    ) {
        // 初始进度：根据子任务的当前下载位置计算
        downloadTaskInfo.downloadedBytes.set(
            subTasks.sumOf { task ->
                task.currentPosition - task.startPosition // 已下载的字节数 = 当前位置 - 起始位置
            }
        )

        // 过滤出未完成的子任务
        val activeSubTasks = subTasks.filterNot { it.taskComplete() }

        downloadNewTask(downloadTaskInfo, activeSubTasks)
    }

    private suspend fun downloadNewTask(
        downloadTaskInfo: DownloadTaskInfo,
        subTasks: List<SubtaskInfo>
    ) {
        // Set before the parts start. subTaskList is emptied so that entries from an earlier run
        // are not counted by subTaskIsComplete or cancelled by cancelAllTask.
        downloadTaskInfo.status = 1002
        downloadTaskInfo.subTaskList.clear()

        // Unlimited capacity means a part sending progress never suspends waiting for a reader.
        val progressChannel = Channel<Long>(Channel.UNLIMITED)

        // coroutineScope returns only after all children finish. A failing child cancels its
        // siblings, and the failure is rethrown into the catches below.
        try {
            // 启动子任务协程, 全部完成后由 DownloadNewTaskAction 收尾(downloadComplete)
            coroutineScope {
                DownloadNewTaskAction(subTasks, this@DownloadTask, downloadTaskInfo, progressChannel)(this)
            }
        } catch (e: CancellationException) {
            // 取消(非暂停)时删除临时文件和分段记录
            if (downloadTaskInfo.status == DownloadStatus.CANCELLED) CancelCleanup(this)()
            // The cleanup check above must come first, because onDownloadError rewrites the status
            // to 1004. A pause leaves the status unchanged, so the temp file and rows survive for
            // resume.
            val downloadException =
                DownloadException(
                    e.toString(),
                    DownloadError.OPERATION_CANCELLED
                )
            onDownloadError(downloadException)
        } catch (e: DownloadException) {
            onDownloadError(e)
        } catch (e: Exception) {
            val downloadException =
                DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR)
            onDownloadError(downloadException)
        }
    }

    internal suspend fun downloadComplete(downloadTaskInfo: DownloadTaskInfo) {
        // Success needs either an exact byte match or every listed part complete. all() on an
        // empty subTaskList is true, so an empty list counts as complete.
        val sizeMatch = downloadTaskInfo.downloadedBytes.get() == downloadTaskInfo.totalBytes
        val success = sizeMatch || subTaskIsComplete()

        log("downloadComplete: 下载完成; sizeMatch = $sizeMatch; subTaskIsComplete = ${subTaskIsComplete()}")

        if (success) {
            onDownloadSuccess(downloadTaskInfo)
        } else {
            onDownloadFailure(downloadTaskInfo)
        }
    }

    private suspend fun onDownloadSuccess(downloadTaskInfo: DownloadTaskInfo) {
        try {
            try {
                // Any existing file at the destination is removed first so that the rename can
                // take its place.
                NBFile.fileDelete(downloadTaskInfo.destinationFile)

                // 重命名
                if (downloadTaskInfo.tempFile.renameTo(downloadTaskInfo.destinationFile)) {
                    // Status is set before the callback, which runs on the main dispatcher.
                    downloadTaskInfo.status = 1001
                    // 成功回调
                    withContext(Dispatchers.Main) {
                        log("下载完成后重命名成功")
                        listener?.onDownloadSuccess(downloadTaskInfo.destinationFile)
                    }
                } else {
                    downloadTaskInfo.status = 1004
                    // 失败回调
                    val exception =
                        DownloadException(
                            "下载完成后重命名失败",
                            DownloadError.FILE_WRITE_ERROR
                        )
                    onDownloadError(exception)
                }

            } catch (e: Exception) {
                // 重命名异常
                downloadTaskInfo.status = 1004
                // 失败回调
                val exception =
                    DownloadException("下载完成后重命名失败", DownloadError.FILE_WRITE_ERROR)
                onDownloadError(exception)
            }
        } finally {
            // Runs after both the success and the failure branch. Temp file and part rows are
            // always removed here, so a later download() starts from scratch.
            cleanResource()
            downloadTaskInfo.subTaskList.clear()
        }
    }

    private suspend fun onDownloadFailure(downloadTaskInfo: DownloadTaskInfo) {
        // In these two states, temp file and rows are kept and only a cancellation error is
        // reported.
        if (downloadTaskInfo.status == 1003
            || downloadTaskInfo.status == 1005) {
            val exception =
                DownloadException(
                    "取消下载",
                    DownloadError.OPERATION_CANCELLED
                )
            onDownloadError(exception)
            downloadTaskInfo.subTaskList.clear()
            return
        }

        downloadTaskInfo.status = 1004

        // 下载失败
        val exception =
            DownloadException(
                "下载失败，下载文件大小和总大小不一致或者子任务下载失败",
                DownloadError.FILE_WRITE_ERROR
            )
        onDownloadError(exception)

        // With breakpoint resume, the partial temp file and rows are kept so that the next
        // download() can take the resume path in downloadPart.
        if (!downloadTaskInfo.supportBreakpointResume) {
            log("不支持断点续传，清理无用资源")
            cleanResource()
        }

        downloadTaskInfo.subTaskList.clear()
    }

    private fun subTaskIsComplete(): Boolean {
        val downloadTaskInfo = downloadTaskInfo ?: return false
        val subTaskList = downloadTaskInfo.subTaskList ?: return false

        // Reads the field rather than the parameter of downloadComplete. It returns false when no
        // task has been prepared.
        return subTaskList.all { it != null && it.subTask.taskComplete() }
    }

    /**
     * 清理无用资源
     */
    internal suspend fun cleanResource() {
        // 删除文件
        val downloadTaskInfo = downloadTaskInfo ?: return
        // Returns before deleting anything, rows included, when no task has been prepared yet.
        NBFile.fileDelete(downloadTaskInfo.tempFile)
        // Part rows are deleted for every task, since initSubTasks inserts rows in both cases.
        deleteDbByUrl()
    }

    private suspend fun deleteDbByUrl() {
        downloadDao.deleteByUrl(url)
    }

    internal suspend fun onDownloadError(exception: DownloadException) {
        mutex.withLock {
            // Overwrites any status, CANCELLED included, on the latest DownloadTaskInfo.
            downloadTaskInfo?.status = 1004
            log(exception.message.toString(), exception)
            listener?.onDownloadFailure(exception)
        }
    }

    private suspend fun initSubTasks(downloadTaskInfo: DownloadTaskInfo): List<SubtaskInfo> {
        val subtaskInfos: List<SubtaskInfo>
        // The totalBytes > 0 check keeps blockSize from being computed from an unknown size.
        if (
            downloadTaskInfo.enableMultiTaskDownload
            && downloadTaskInfo.totalBytes > 0
        ) {
            // 多任务下载
            // 多线程下载
            log("下载支持多线程，开启下载")

            // Byte ranges are inclusive. Integer division leaves a remainder, and the last part
            // ends at the last byte to cover it. For example, 103 bytes give blockSize 25, and the
            // fourth part is 75..102.
            val blockSize = downloadTaskInfo.totalBytes / coroutineNumber
            subtaskInfos = (1..coroutineNumber).map { partIndex ->
                SubtaskInfo(
                    downloadTaskUrl = url,
                    startPosition = (partIndex - 1) * blockSize,
                    endPosition = if (partIndex == coroutineNumber) {
                        downloadTaskInfo.totalBytes - 1
                    } else {
                        partIndex * blockSize - 1
                    }
                )
            }
            // One row is written per part, so that downloadPart finds coroutineNumber rows on a
            // later resume.
            subtaskInfos.forEach { subtaskInfo ->
                downloadDao.insert(subtaskInfo)
            }
        } else {
            subtaskInfos = mutableListOf<SubtaskInfo>().apply {
                // The end is totalBytes - 1 with resume on, or totalBytes itself otherwise.
                // Example: 15728640 bytes with resume gives 0..15728639, and size 0 without resume
                // gives 0..0.
                val info = SubtaskInfo(
                    downloadTaskUrl = url,
                    startPosition = 0,
                    endPosition = downloadTaskInfo.totalBytes
                            - if (downloadTaskInfo.supportBreakpointResume) 1 else 0
                )
                add(info)
                downloadDao.insert(info)
            }
        }

        return subtaskInfos
    }

    fun download() {
        // A duplicate start is reported synchronously on the caller's thread. It bypasses
        // onDownloadError, so neither the mutex nor the status is touched.
        if (checkIsDownloading()) {
            val errorJobRunning =
                DownloadException(
                    "下载任务正在进行中，不能重复开始，如若需要重新开始，请取消之前的下载任务",
                    DownloadError.OPERATION_CANCELLED
                )
            log(errorJobRunning.message.toString(), errorJobRunning)
            listener?.onDownloadFailure(errorJobRunning)
            return
        }

        downloadJob =
            scope.launch {
                try {
                    if (!validateParameters()) {
                        return@launch
                    }
                    // A null result means the HEAD request failed. It becomes a DownloadException
                    // and is reported by the catch below.
                    val taskInfo = prepareDownloadTask()
                        ?: throw DownloadException("获取请求头失败", DownloadError.INVALID_REQUEST_PARAMS)
                    downloadPart(taskInfo)
                } catch (e: Exception) {
                    // Errors that are already DownloadException keep their type. Anything else is
                    // wrapped as UNKNOWN_ERROR.
                    val exception = if (e is DownloadException) {
                        e
                    } else {
                        DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR)
                    }

                    onDownloadError(exception)
                }
            }
    }

    fun pause() {
        // Cancelling the job reaches the coroutineScope in downloadNewTask. The status is not
        // CANCELLED there, so the parts stay resumable.
        downloadJob?.cancel()
        downloadJob = null
    }

    fun cancel() {
        val downloadTaskInfo = this.downloadTaskInfo
        // Does nothing before the first prepareDownloadTask. The status is set before the jobs are
        // cancelled so that downloadNewTask and updateProgress already see CANCELLED.
        if (downloadTaskInfo != null) {
            downloadTaskInfo.status = DownloadStatus.CANCELLED
            cancelAllTask()
        }
    }

    private fun cancelAllTask() {
        val downloadTaskInfo = this.downloadTaskInfo
        if (downloadTaskInfo?.subTaskList != null) {
            // Only parts present in subTaskList are cancelled. The list is empty after any finish,
            // since every end path clears it.
            for (item in downloadTaskInfo.subTaskList) {
                item.downloadJob?.cancel()
            }
        }
    }

    fun setDownloadListener(listener: DownloadListener) {
        // Later callbacks from any running download go to the new listener.
        this.listener = listener
    }
}
