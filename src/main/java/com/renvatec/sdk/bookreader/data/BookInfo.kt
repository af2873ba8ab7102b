/*
 * Holds a book's fields as read from JSON, each with a default so any field may be missing, plus
 * non-null string views.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookInfo(
  val subtitle: String? = null,
  @Json(name = "bookid") val _bookid: String? = null,
  @Json(name = "bookid_3rd")val _bookid_3rd: String? = null,
  val title: String? = null,
  val bookname: String? = null,
  val itemname: String? = null,
  val defaultInfo: Default? = null,
  val support: Support? = null,
  var experience_page_id: Long = 0L,
  val cover: String? = null
) {
    //当前学习书籍信息；缺少时为空字符串
    val bookCover: String
        get() = cover ?: ""
    /**
     * Reads only the bookid field; _bookid_3rd is not consulted.
     */
    val bookId: String
        get() = _bookid ?: ""
    val bookName: String
        get() = bookname ?: ""
}
