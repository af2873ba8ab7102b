/*
 * The seven page buttons reported to the host, in declaration order.
 */
package com.renvatec.sdk.data

/**
 * 点读页面上回调给宿主的按钮
 */
enum class PdpSDKButton {
    REPEAT,
    CONTINUE,
    FOLLOW,
    RECITE,
    EXTENSION_BUTTON,
    SETTING,
    EXIT_SETTING
}
