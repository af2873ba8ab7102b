/*
 * Flicker kinds, each carrying how many times the audio hint blinks.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 音频区域提示闪烁：翻页后闪烁两次，点击空白处闪烁一次
 */
enum class TrackTagFlickerType(val count: Int) {
    FLIP(2),
    CLICK(1)
}
