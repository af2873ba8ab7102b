/*
 * Builds the request body for the book service from the SDK config. The book id, user id and
 * current time go into a JSON object, which is passed through EncipherUtils.encrypt. The result is
 * sent next to the host's app key.
 */
package com.renvatec.sdk.componentui.util

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.EncipherUtils
import org.json.JSONObject

/**
 * 书本服务请求体
 */
object PepAuthUtils {

    /**
     * 请求体: 宿主的 appKey 与加密的请求参数(book_id, user_id, timestamp); 没有 appKey 时为 null
     */
    fun bodyEncrypt(bookId: String): Map<String, Any?>? {
        val appKey = PdpSDKManager.config.appKey
        if (appKey.isNullOrEmpty()) return null
        // userId is an empty string when the host has no user, so the key is always present.
        val params = JSONObject()
            .put("book_id", bookId)
            .put("user_id", PdpSDKManager.config.userId)
            .put("timestamp", System.currentTimeMillis())
        return mapOf("app_key" to appKey, "data" to EncipherUtils.encrypt(params.toString()))
    }
}
