package com.jaltalor.jetpackmvvm.wrapper

/**
 * Registration data that a controlling device hands to the app (series ISBN, custom ISBN, token);
 * isInit stays false until such a device has set it.
 */
object ControlSyncInfo {
    var isInit: Boolean = false
    var seriesISBN: String? = null
    var customISBN: String? = null
    var token: String? = null
}
