/*
 * Disk log adapter whose format strategy comes from NBDiskStrategy. getInstance builds it with the
 * given tag and folder.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.FormatStrategy
import java.io.File

/**
 * Print data into a file.
 */
class NBWholeLogAdapter(formatStrategy: FormatStrategy) : DiskLogAdapter(formatStrategy) {

    companion object {
        fun getInstance(tag: String?, dir: File?): NBWholeLogAdapter {
            val builder = NBDiskStrategy.newBuilder().tag(tag).folder(dir).build()
            return NBWholeLogAdapter(builder)
        }
    }
}
