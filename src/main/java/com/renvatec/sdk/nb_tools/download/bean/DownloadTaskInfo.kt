/*
 * Holds the state of one download: url, paths, flags, temp and target files, total size, byte
 * counter, sub-tasks and status.
 */
package com.renvatec.sdk.nb_tools.download.bean

import com.renvatec.sdk.nb_tools.download.core.RangeDownloader
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * copy() is shallow, so a copy shares the same AtomicLong counter and sub-task list as the
 * original.
 */
data class DownloadTaskInfo(
    // 下载链接
    val url: String,
    // 下载后的目标文件路径
    val destinationPath: String,
    // 支持断点续传
    val supportBreakpointResume: Boolean,
    // 支持多任务下载
    val enableMultiTaskDownload: Boolean,
    // 下载的临时文件
    val tempFile: File,
    // 下载后的目标文件
    val destinationFile: File,
    // 文件完整大小
    val totalBytes: Long = 0L,
    // 已下载大小
    val downloadedBytes: AtomicLong = AtomicLong(0L),
    // 子任务
    val subTaskList: CopyOnWriteArrayList<RangeDownloader> = CopyOnWriteArrayList(),
    // 任务状态
    var status: Int = 1000,
)
