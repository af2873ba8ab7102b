/*
 * Builds a CSV log format strategy whose lines are appended to logs.csv in a chosen folder, off
 * the calling thread. build() starts a HandlerThread and gives its Looper to a WriteHandler, and
 * DiskLogStrategy sends that handler each formatted line as a String message.
 */
package com.renvatec.sdk.nb_tools.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.DiskLogStrategy
import com.orhanobut.logger.FormatStrategy
import java.io.File
import java.io.FileWriter

/**
 * CSV 格式写入 folder 下的 logs.csv, 写入在单独的线程中进行
 */
object NBDiskStrategy {
    fun newBuilder() = Builder()

    class Builder {
        private var tag: String? = null
        private var folder: File? = null

        fun tag(tag: String?) = apply { this.tag = tag }

        fun folder(folder: File?) = apply { this.folder = folder }

        fun build(): FormatStrategy {
            // Every build() call starts its own thread, and start() must come first because the
            // thread has no looper until it runs.
            val thread = HandlerThread("NBDiskStrategy").apply { start() }
            return CsvFormatStrategy.newBuilder()
                .tag(tag)
                .logStrategy(DiskLogStrategy(WriteHandler(thread.looper, folder)))
                .build()
        }
    }

    private class WriteHandler(looper: Looper, private val folder: File?) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // With no folder set, every message is dropped; mkdirs runs for each message, so a
            // deleted folder is created again.
            val dir = folder ?: return
            dir.mkdirs()
            // The file is opened in append mode for each message and closed by use, so no line
            // waits in a buffer.
            FileWriter(File(dir, "logs.csv"), true).use { it.append(msg.obj as String) }
        }
    }
}
