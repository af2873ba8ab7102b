package com.jaltalor.xuewangketang.wxapi

object Constants {
    /** Whether the app is in the foreground. */
    var isCurrentApp = false

    /** How long (ms) the app was last in the foreground. */
    var useAppTime = 0L
}
