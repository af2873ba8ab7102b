/*
 * String keys shared by the senders and receivers of the SDK's message topics and broadcasts, so
 * both sides must use the same values.
 */
package com.renvatec.sdk.bookreader.activity

/**
 * 人教 SDK 打开方式的消息主题与广播动作 (这些名称的日志记在 PDP_RJ)
 */
object RJConstants {
    const val TOPIC_PAGE_ACTIVITY = "rj_topic_page_activity"
    const val TOPIC_PAGE_HOME = "rj_topic_page_home"
    const val TOPIC_CLOSE_BYTE_BROADCAST = "rj_topic_close_by_broadcast"
    const val ACTION_FINISH_SDK = "rj_action_finish_sdk"
    const val ACTION_OPEN_BOOK = "rj_action_open_book"
}
