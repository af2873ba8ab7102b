package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 书本信息表
 *
 * 书本的一些基本描述信息
 */
@Entity
data class RoomBookInfo(
    /**
     * 书本 id
     */
    var bookId: String,
    /**
     * Json 下载地址
     */
    var jsonUrl: String,
    /**
     * 封面图片
     */
    var icon: String,
    /**
     * 出版社名字
     */
    var publishName: String?,
    /**
     * 出版社 id
     */
    var publishId: String?,
    /**
     * 是否收费
     */
    var charge: Boolean,
    /**
     * 是否已订购
     */
    var isOrdered: Boolean,
    /**
     * 书本版本
     */
    var bookVersion: String?,
    /**
     * 可读状态(是否有权限阅读)
     */
    var orderState: Int,
    /**
     * 下载状态
     */
    val downloadState: Int?,
    /**
     * 书签页 id
     */
    val bookmarkPageId: Long? = -1,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
) {
    /**
     * 是否已下载
     */
    fun isDownloaded(): Boolean = (downloadState == DownloadState.DONE)
}
