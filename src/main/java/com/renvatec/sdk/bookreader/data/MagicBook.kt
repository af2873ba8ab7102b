/*
 * Holds the parsed book: audio track lists, a shared page list plus separate landscape and
 * portrait page lists, resource info and book info. Callers choose pages by orientation through
 * getBookPageList and read every audio track at once through bookAudio.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * magicbook.json 数据结构
 */
@JsonClass(generateAdapter = true)
data class MagicBook(
    val bookaudio: MutableList<BookAudio>? = null, // 音频轨道
    val bookaudio_v2: MutableList<BookAudio>? = null, // 标页单词音频轨道
    val bookaudio_v3: MutableList<BookAudio>? = null, // 跟读单词音频轨道
    var bookaudio_v2_flat: List<BookAudio>? = null, // 生词音频轨道
    var bookaudio_v3_flat: List<BookAudio>? = null, // 跟读单词音频轨道
    val bookpage: MutableList<BookPage>? = null, // 书页信息
    var horizontalBookPage: MutableList<BookPage> = ArrayList(),
    var verticalBookPage: MutableList<BookPage> = ArrayList(),
    val resource: ResourceInfo? = null, // 资源信息
    val bookinfo: BookInfo? = null, // 书籍信息
    val experiencePageIds: MutableList<BookPage> = ArrayList(), // 经验页信息
    val allTrackInfoList: MutableList<TrackInfo> = ArrayList()
) {

    fun getBookPageList(isLandscapeMode: Boolean): MutableList<BookPage> {
        // Flags each entry of bookpage, not of the returned list, with the orientation; a null
        // bookpage is simply skipped.
        bookpage?.forEach {
            it.isLandscapeMode = isLandscapeMode
        }
        return if (isLandscapeMode) horizontalBookPage else verticalBookPage
    }

    /**
     * @return 获取书籍音频信息
     */
    val bookAudio: MutableList<BookAudio> get() {
        // A new list is built on each call: bookaudio, then bookaudio_v2, then bookaudio_v3, with
        // null lists adding nothing; the two flat lists are left out.
        val result = ArrayList<BookAudio>()
        result.addAll(bookaudio ?: arrayListOf())
        result.addAll(bookaudio_v2 ?: arrayListOf())
        result.addAll(bookaudio_v3 ?: arrayListOf())
        return result
    }
}
