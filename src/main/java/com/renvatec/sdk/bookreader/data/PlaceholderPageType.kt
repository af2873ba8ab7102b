package com.renvatec.sdk.bookreader.data

/**
 * 占位页类型（书本 json 中的 placeholderPageType）；SDK 只判断它是否为空
 */
enum class PlaceholderPageType
