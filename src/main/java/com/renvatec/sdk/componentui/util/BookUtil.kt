package com.renvatec.sdk.componentui.util

import com.renvatec.sdk.bookreader.BookReaderUtil

/**
 * 书本工具: 分数颜色等与阅读器共用 BookReaderUtil
 */
typealias BookUtil = BookReaderUtil
