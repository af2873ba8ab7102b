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
    //当前学习书籍信息
    fun getBookCover(): String {
        // These read the shared FsConfig, not this object's fields, so every BookInfo returns the
        // same value. An empty string stands in when no book info or default entry is set.
        return when (FsConfig.isYL) {
            true ->  FsConfig.getDefaultBookInfoCover()
            else -> FsConfig.bookInfo?.defaultInfo?.bookcover ?: ""
        }
    }
    fun getBookId(): String {
        return when (FsConfig.isYL) {
            true ->  FsConfig.getDefaultBookInfoId()
            else -> FsConfig.bookInfo?.defaultInfo?.bookid ?: ""
        }
    }
    fun getBookName(): String {
        return when (FsConfig.isYL) {
            true -> FsConfig.getDefaultBookInfoName()
            else -> FsConfig.bookInfo?.defaultInfo?.bookname ?: ""
        }
    }
}
