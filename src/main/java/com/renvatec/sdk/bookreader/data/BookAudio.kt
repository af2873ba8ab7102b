/*
 * Describes one audio entry parsed from JSON that may hold child entries, and records which page
 * ids it can be played on. isBookPage decides whether the entry, or one of its direct children,
 * maps to a numbered page, and isContainPage matches it against a BookPage through
 * containsPageIds. Equality, hashing and printing are written by hand over the same field list a
 * data class would use.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter for these constructor properties at compile time.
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
    var children: MutableList<BookAudio>? = null,
    var bookPage: BookPage? = null,
    /**所有ID均可以获取音频**/
    var containsPageIds: MutableList<Long> = arrayListOf(),
    /**单元ID可以获取音频**/
    var unitContainsPageIds: MutableList<Long> = arrayListOf(),
    var isExpPage: Boolean = false,
    var isPublished: Boolean = false,
    var level: Int? = null,
    var hasChild: Boolean? = null
    ) {

    /**
     * Only the entry itself and its direct children are checked, not grandchildren.
     */
    val isBookPage: Boolean get() {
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

    // An entry that points at a numbered book page.
    private fun isBookPageType():Boolean {
        // For example, page_no null with page_no_v2 "" gives false, while page_no_v2 "3" alone
        // gives true.
        return page_no != null || !page_no_v2.isNullOrEmpty()
    }

    /**
     * Ids are not de-duplicated, so adding the same id twice stores it twice.
     */
    fun addPageId( page_id: Long) {
        containsPageIds.add(page_id)
    }

    val audioId: String
        get() = audio_id.toString()

    // The v2 page number when present, else the numeric one, else "".
    val stringPageNo: String
        get() = page_no_v2.takeUnless { it.isNullOrEmpty() } ?: page_no?.toString() ?: ""

    /**
     * With an empty containsPageIds this returns false without calling the page.
     */
    fun isContainPage( page: BookPage):Boolean {
        return containsPageIds.any { page.isContainPage(it) }
    }

    /**
     * Children and bookPage are part of the comparison, so two entries are equal only when their
     * equals calls also agree.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is BookAudio && fields() == other.fields())
    }

    override fun hashCode(): Int {
        return fields().hashCode()
    }

    override fun toString(): String {
        return "BookAudio(audio_id=$audio_id, mp3name=$mp3name, mp3url_source=$mp3url_source, mp3url=$mp3url, " +
            "title=$title, duration=$duration, page=$page, unit=$unit, page_no=$page_no, page_no_v2=$page_no_v2, " +
            "page_id=$page_id, chapter_id_3rd=$chapter_id_3rd, children=$children, bookPage=$bookPage, " +
            "containsPageIds=$containsPageIds, unitContainsPageIds=$unitContainsPageIds, isExpPage=$isExpPage, " +
            "isPublished=$isPublished, level=$level, hasChild=$hasChild)"
    }

    // The constructor properties, compared and hashed as a data class does.
    private fun fields(): List<Any?> = listOf(audio_id, mp3name, mp3url_source, mp3url, title, duration, page,
        unit, page_no, page_no_v2, page_id, chapter_id_3rd, children, bookPage, containsPageIds,
        unitContainsPageIds, isExpPage, isPublished, level, hasChild)



}
