/*
 * Integer codes for the page-turn buttons: 0 for the previous page, 1 for the next.
 */
package com.renvatec.sdk.data

/**
 * 翻页按钮类型
 */
object BookSDKButtonType {
    const val PDP_BUTTON_PREVIOUS_PAGE = 0
    const val PDP_BUTTON_NEXT_PAGE = 1
}
