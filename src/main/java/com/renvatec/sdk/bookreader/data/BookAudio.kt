package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time; fields absent from the JSON keep the defaults
 * below.
 */
@JsonClass(generateAdapter = true)
data class BookAudio(
    var audio_id: Int = 0,
    var mp3name: String? = null,
    var mp3url_source: String? = null,
    var mp3url: String? = null,
    var title: String? = null,
    var duration: Double? = null,
    var page: Int? = null,
    var unit: String? = null,
    var page_no: Int? = null,
    var page_no_v2: String? = null,
    var page_id: Long? = 0,
    var chapter_id_3rd: String? = null,
    var children: List<BookAudio>? = null,
    var bookPage: BookPage? = null,
    /**所有ID均可以获取音频**/
    val containsPageIds: List<Long> = arrayListOf(),
    /**单元ID可以获取音频**/
    val unitContainsPageIds: List<Long> = arrayListOf(),
    var isExpPage: Boolean = false,
    var isPublished: Boolean = false,
    var level: Int? = null,
    var hasChild: Boolean? = null
    ) {

    fun isBookPage():Boolean {
        if (isBookPageType()) {
            return true
        }
        // a chapter counts as a book page when any of its children is one
        children?.forEach { audio ->
            if (audio.isBookPageType()) {
                return true
            }
        }
        return false
    }

    private fun isBookPageType():Boolean {
        return JniLib1737531201.cZ(this, 194)
    }

    fun addPageId( page_id: Long) {
        JniLib1737531201.cV(this, page_id, 182)
    }

    fun getAudioId():String {
        // The non-null cast throws if the result is null.
        return JniLib1737531201.cL(this, 185) as String
    }

    fun getStringPageNo():String {
        return JniLib1737531201.cL(this, 186) as String
    }

    fun isContainPage( page: BookPage):Boolean {
        return JniLib1737531201.cZ(this, page, 188)
    }

    fun setContainsPageIds( param: List<Long>) {
        JniLib1737531201.cV(this, param, 189)
    }

    fun setUnitContainsPageIds( param: List<Long>) {
        JniLib1737531201.cV(this, param, 190)
    }

    override fun equals(other: Any?): Boolean {
        return JniLib1737531201.cZ(this, other, 184)
    }

    /**
     * Overridden with equals: instances that equals treats as equal must return the same hash.
     */
    override fun hashCode(): Int {
        return JniLib1737531201.cI(this, 187)
    }

    override fun toString(): String {
        return JniLib1737531201.cL(this, 191) as String
    }

    /**
     * Runs after every constructor argument is assigned, whether passed by the Moshi adapter or
     * left at its default.
     */
    init {
        JniLib1737531201.cV(this, audio_id, mp3name, mp3url_source, mp3url, title, duration, page, unit, page_no,
            page_no_v2, page_id, chapter_id_3rd, children, bookPage, containsPageIds, unitContainsPageIds,
            isExpPage, isPublished, level, hasChild, 193)
    }



}
