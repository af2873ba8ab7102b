/*
 * One stored segment of a segmented download; the task URL plus the start offset form the key.
 */
package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Entity

/**
 * 分段下载的一段: 字节范围 [startPosition, endPosition], currentPosition 为下一个要写入的位置
 */
@Entity(primaryKeys = ["downloadTaskUrl", "startPosition"])
data class SubtaskInfo(
    val downloadTaskUrl: String,
    val startPosition: Long,
    val endPosition: Long,
    var currentPosition: Long = startPosition,
) {
    /**
     * The range is inclusive, so a segment 0..99 counts as done once currentPosition reaches 100.
     */
    fun taskComplete(): Boolean = currentPosition > endPosition
}
