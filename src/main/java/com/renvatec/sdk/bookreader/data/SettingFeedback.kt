/*
 * Defines the content-problem feedback entry; unlike the others, it passes no default.
 */
package com.renvatec.sdk.bookreader.data

class SettingFeedback : ReaderSettingEvent(
    "反馈内容问题",
    ""
)
