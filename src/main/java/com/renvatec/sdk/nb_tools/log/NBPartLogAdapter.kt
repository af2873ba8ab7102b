/*
 * Log adapter that accepts every priority and writes through CSV formatting into a
 * MultiPartStrategy. The marker PART_MESSAGE skips formatting and goes straight to the strategy
 * with the UPLOAD_FLAG priority and a line separator.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.LogAdapter

/**
 * 写入分片日志文件(MultiPartStrategy); "开始分片" 让后续日志写入新的文件, 之前的文件可以上传
 */
class NBPartLogAdapter(tag: String?) : LogAdapter {
    private val strategy = MultiPartStrategy.newInstance()
    private val formatStrategy = CsvFormatStrategy.newBuilder().tag(tag).logStrategy(strategy).build()

    override fun isLoggable(priority: Int, tag: String?): Boolean = true

    override fun log(priority: Int, tag: String?, message: String) {
        // Only an exact match counts; the marker with any added text is logged as a normal line.
        if (message == PART_MESSAGE) {
            strategy.log(MultiPartStrategy.UPLOAD_FLAG, tag, message + System.lineSeparator())
        } else {
            formatStrategy.log(priority, tag, message)
        }
    }

    companion object {
        const val PART_MESSAGE = "开始分片"
    }
}
