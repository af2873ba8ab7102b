package com.renvatec.sdk.data

/**
 * 回调给宿主的当前书本信息，横屏时 rightPage 为右侧页
 */
data class PdpSDKBookInfo(
    var bookId: String = "",
    var bookName: String = "",
    var categoryLesson: String? = null,
    var isBuy: Boolean = false,
    var leftPage: PdpPageInfo? = null,
    var rightPage: PdpPageInfo? = null
)
