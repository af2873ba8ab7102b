/*
 * Collects the SDK's local log files and appends them one by one to an object storage bucket, and
 * separately uploads a speech evaluation crash file in one step. upload() starts an IO coroutine
 * that checks login and throttles runs to one per minute. prepareData() then waits for setTarget
 * to allow uploading, sorts the log folder and prunes it. uploadFile() appends each remaining file
 * in order. LogHelper stores the append offset and the name of the last finished file, so a later
 * run resumes at that offset and deletes files already sent.
 */
package com.renvatec.sdk.nb_tools.log

import android.text.TextUtils
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.oss.OssUploadManager
import com.renvatec.sdk.nb_tools.oss.data.OssEventType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The private constructor leaves instance as the only object, so canUpload, target and the
 * timestamp are shared by all callers.
 */
class UploadLogControl private constructor() {
    companion object {
        const val TAG = "UploadLogControl"
        @JvmField
        val instance = UploadLogControl()
        @JvmStatic
        fun getInstance(): UploadLogControl = instance
        private const val ERROR_CODE_POSITION = 409
        /**
         * Minimum gap between two accepted upload() calls: 60 * 1000 ms, one minute.
         */
        private const val UPLOAD_TIME_INTERVAL = 60 * 1000L
    }

    /**
     * setTarget writes this on the caller's thread, and the spin loop in prepareData reads it on
     * an IO thread; Volatile makes the write visible to that loop.
     */
    @Volatile
    private var canUpload = false

    /**
     * A file in the log folder with the same name as this file is left out of the upload list.
     */
    private var target: File? = null
    private val objectKeyList = CopyOnWriteArrayList<String>()
    /**
     * Created on the first accepted upload and reset on each later one; it is read and written
     * only inside the synchronized block in upload.
     */
    private var lastUploadTimestamp: AtomicLong? = null

    fun getTarget(): File? {
        return target
    }

    /**
     * Passing isUpload = true releases a prepareData call that is waiting; passing false keeps it
     * waiting.
     */
    fun setTarget(target: File?, isUpload: Boolean) {
        this.target = target
        this.canUpload = isUpload
    }

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        NBLog.e(TAG, "coroutineExceptionHandler -> 异常：handleException", exception)
    }

    /**
     * Returns at once; the work runs on Dispatchers.IO in a new scope, and exceptions thrown
     * inside reach coroutineExceptionHandler, which only logs them.
     */
    fun upload(isPep: Boolean) {
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            if (!ToolsCore.isLogin) {
                NBLog.d(TAG, "upload -> 无法上传日志： userId is empty")
                return@launch
            }
            // The check and the update share one lock, so two calls started together cannot both
            // pass. Example: a call accepted at 0 s makes a call at 30 s return early, while a
            // call at 61 s runs and moves the mark to 61 s.
            synchronized(this@UploadLogControl) {
                lastUploadTimestamp?.let {
                    if (it.get() != 0L && System.currentTimeMillis() - it.get() < UPLOAD_TIME_INTERVAL) {
                        NBLog.d(TAG, "upload -> 两次上报日志间隔小于1分钟，不再上传")
                        return@launch
                    }
                }
                // The mark is set before any file is read, so a run that finds nothing to send
                // still blocks new runs for a minute.
                if (null == lastUploadTimestamp) {
                    lastUploadTimestamp = AtomicLong(System.currentTimeMillis())
                } else {
                    lastUploadTimestamp?.set(System.currentTimeMillis())
                }
            }
            val data1 = prepareData()
            if (data1 == null || data1.isEmpty()) {
                return@launch
            }
            uploadFile(isPep, data1, 0)
        }
    }

    private fun prepareData(): List<File>? {
        // Reset first, so only a setTarget call made after this point can end the loop below.
        canUpload = false
        NBLogger.partyLogKeyMsg("开始分片")
        while (!canUpload) {
            // busy-wait until setTarget allows the upload
        }
        val folder = NBFile.getSDKLogFile(ToolsCore.application!!)
        if (!folder.exists()) {
            return null
        }
        val list = mutableListOf<File>()
        // listFiles returns null when the folder cannot be listed; in that case, as with an empty
        // folder, the list stays empty.
        val listFiles = folder.listFiles { pathname -> target?.name != pathname.name }
        if (listFiles != null && listFiles.isNotEmpty()) {
            listFiles.toList().let { list.addAll(it) }
            // Orders files by the first two underscore-separated numbers of the name, after
            // cutting off its last four characters. Example: 5_2.txt and 5_10.txt tie on 5, then 2
            // - 10 = -8 puts 5_2 first. A part that does not parse is logged, and the pair is
            // treated as equal.
            list.sortWith { o1, o2 ->
                val leftStr = o1.name.substring(0, o1.name.length - 4)
                val rightStr = o2.name.substring(0, o2.name.length - 4)
                val left = leftStr.split("_".toRegex()).toTypedArray()
                val right = rightStr.split("_".toRegex()).toTypedArray()
                var leftValue = 0
                var rightValue = 0
                leftValue = try {
                    left[0].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData-> prepareData1 Exception = $e")
                    return@sortWith 0
                }
                rightValue = try {
                    right[0].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData-> prepareData1 Exception = $e")
                    return@sortWith 0
                }

                //比较时间
                if (leftValue != rightValue) {
                    return@sortWith leftValue - rightValue
                }
                leftValue = try {
                    left[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData -> prepareData2 Exception = $e")
                    return@sortWith 0
                }
                rightValue = try {
                    right[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData -> prepareData2 Exception = $e")
                    return@sortWith 0
                }
                leftValue - rightValue
            }
        }

        val curDate = DateUtil.getCurDate()
        // Walks backwards so removeAt does not shift indexes not yet visited; files whose first
        // number is greater than DateUtil.getCurDate() are removed and deleted from disk.
        for (index in list.size - 1 downTo 0) {
            val name = list[index].name
            val split = name.split("_".toRegex()).toTypedArray()
            val date = split[0].toInt()
            if (date > curDate) {
                list.removeAt(index).delete()
            }
        }

        val uploadedFileName = LogHelper.getUploadedFileName()
        if (!TextUtils.isEmpty(uploadedFileName)) {//删掉已经上传成功的文件
            val fileShouldDelete = "$uploadedFileName.txt"
            var shouldDelete = false
            // Once the recorded name is met, that file and every file before it in sorted order
            // are removed and deleted. Example: with [a, b, c, d] and b recorded, [c, d] remains.
            // If no name matches, nothing is removed.
            for (index in list.size - 1 downTo 0) {
                if (list[index].name == fileShouldDelete) {
                    shouldDelete = true
                }
                if (shouldDelete) {
                    list.removeAt(index).delete()
                }
            }
        }
        return list
    }

    /**
     * Sends files[indx] and, on its RESULT event, calls itself for indx + 1. Files therefore go
     * one at a time in list order, and an error stops the chain at that file.
     */
    private suspend fun uploadFile(isPep: Boolean, files: List<File>, indx: Int) {
        if (indx >= files.size) {
            return
        }
        val ossToken = OssUploadManager.getPepOssTokenSuspend()
        if (ossToken == null) {
            NBLog.d(TAG, "uploadFile-> ossToken == null")
            return
        }
        val file = files[indx]
        // Copied so that setting uploadFile leaves the token from getPepOssTokenSuspend unchanged.
        val ossToken1 = ossToken.copy()
        ossToken1.uploadFile = file
        var appendObjectRequest: AppendObjectRequest = AppendObjectRequest(
            ossToken1.bucketName,
            LogHelper.getOssFileKey(file, ossToken1),
            file.absolutePath
        )
        // The stored offset is where the next append starts; at 0 a new object is begun, and
        // device info is first inserted into the file.
        val currentSize: Long = LogHelper.getAppendPos()
        if (currentSize == 0L) {
            LogHelper.insertDeviceInfo(file)
        }
        val meta: ObjectMetadata = ObjectMetadata()
        meta.contentType = "application/octet-stream"
        appendObjectRequest.metadata = meta
        appendObjectRequest.position = currentSize
        NBLog.d(TAG, "uploadFile-> fileLen = ${file.length()}, pos = $currentSize")

        OssUploadManager.uploadFileWithOssTokenAppend(
            ossToken = ossToken1,
            append = appendObjectRequest,
            needProgress = true
        ).catch {
            NBLog.e(
                TAG, "uploadFile-> catch exception"
            )
            // On status 409 with a reported position of 0, the stored offset is reset to 0, so the
            // next run starts at position 0 and inserts device info again.
            if (it is AppendException) {
                val statusCode = it.statusCode
                NBLog.e(
                    TAG, "uploadFile-> catch exception, position = ${it.position},statusCode = $statusCode"
                )
                if (statusCode == ERROR_CODE_POSITION && it.position == 0L) {
                    LogHelper.saveAppendPos(0L)
                }
            }
        }.collect { event ->
            when (event.type) {
                OssEventType.PROGRESS -> {
                    val domain = PartyLogKeyMsg("OssFile", event.ossDomain, event.file)
                    domain.textValue = (" Progress ${indx + 1}/${files.size} ${event.file} ${event.file?.length()}")
                    NBLogger.partyLogKeyMsg(domain)
                    // Stores the offset reached so far as the start position plus the bytes sent,
                    // e.g. 1000 + 250 = 1250.
                    LogHelper.saveAppendPos(appendObjectRequest.position + event.currentSize)
                }

                OssEventType.RESULT -> {
                    // The next append continues the object, and this file is deleted before the next upload.
                    LogHelper.saveAppendPosAndFileName(event.position, file.nameWithoutExtension)
                    if (indx == files.size - 1) {
                        NBLog.d(TAG, "uploadFile-> 发送日志到服务器 success, indx = $indx, size = ${files.size}")
                        NBLogger.partyLogKeyMsg("发送日志到服务器 success")
                    } else {
                        uploadFile(isPep, files, indx + 1)
                    }
                }

                OssEventType.ERROR, null -> {
                    NBLog.d(
                        TAG, "uploadFile-> 发送日志到服务器 error, indx = $indx, size = ${files.size}"
                    )
                    NBLogger.partyLogKeyMsg("发送日志到服务器 error")
                }
            }
        }
    }

    /**
     * Sorts the folder's files by lastModified and returns the last three, oldest first, or all of
     * them if there are three or fewer. If the folder cannot be listed, it returns a one-element
     * array holding null.
     */
    private fun getWholeLogFile(fileDir: File): Array<out File?> {
        val fileNames = fileDir.list() ?: return arrayOfNulls<File>(1)
        val files = Array(fileNames.size) {
            File(fileDir, fileNames[it])
        }
        files.sortWith(object : Comparator<File> {
            override fun compare(o1: File, o2: File): Int {
                return o1.lastModified().compareTo(o2.lastModified())
            }
        })
        return if (files.size > 3) {
            val startIndex = files.size - 3
            arrayOf(files[startIndex], files[startIndex + 1], files[startIndex + 2])
        } else {
            files
        }
    }

    /**
     * Transfers each input's channel from position 0 onto output in array order and returns
     * output; after logging any exception it returns null.
     */
    private fun mergeFiles(logs: Array<File>, output: File): File? {
        return try {
            val outputStream = FileOutputStream(output)
            val outputChannel: FileChannel = outputStream.channel
            for (filePath in logs) {
                val inputChanel: FileChannel = FileInputStream(filePath).channel
                inputChanel.transferTo(0, inputChanel.size(), outputChannel)
                inputChanel.close()
            }
            outputStream.close()
            outputChannel.close()
            output
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            NBLog.e(TAG, "mergeFiles-> 报错", e)
            null
        }
    }

    /**
     * Returns without uploading if the file or the user id is missing. Any exception, including
     * the one thrown for a null token, is logged rather than passed on.
     */
    suspend fun uploadSpeechEvaluationLog() {
        try {
            val crashFile = getEvaluationErrorLog()
            NBLog.d(TAG, "Start upload speech evalution log crashFile = $crashFile")
            if (crashFile == null || !crashFile.exists())  { return }
            val userId = ToolsCore.userId
            if (userId.isNullOrEmpty()) { return }
            val map = mutableMapOf("objectKey" to "vschool/applog")
            val ossToken = OssUploadManager.getOssTokenSuspend(map) ?: throw Exception("uploadToOssAndServer -> ossToken == null")
            val ossTokenNew =ossToken.copy()
            val currentTime = DateUtil.formatCurrentTime("yyyyMMdd_HHmmss")
            // The key ends with the current time formatted as yyyyMMdd_HHmmss, so each run writes
            // a new object.
            ossTokenNew.objectKey = "${ossTokenNew.objectKey}/NBSDK_EvaluationError_${currentTime}.text"
            ossTokenNew.uploadFile = crashFile
            val ossEvent = OssUploadManager.uploadFileWithOssNoProgress(ossTokenNew)
            if (ossEvent.type == OssEventType.RESULT) {
                NBLog.d(TAG, "End upload speech evalution log ${ossEvent.ossDomain}/${ossTokenNew.objectKey}")
            }
        } catch (e: Exception) {
            NBLog.e(TAG, "upload speech evalution log exception", e)
        }
    }

    private fun getEvaluationErrorLog(): File? {
        // Returns crash.txt from the app's external files directory only when both the directory
        // and the file exist.
        val externalFilesDir = NBFile.obtainExternalFilesDir(ToolsCore.application!!, null)
        if (externalFilesDir.exists()) {
            val file = File(externalFilesDir, "crash.txt")
            if (file.exists()) {
                return file
            }
        }
        return null
    }
}
