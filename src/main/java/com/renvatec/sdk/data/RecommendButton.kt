/*
 * Moshi model for the recommend button from the initialization data.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 初始化信息中的推荐按钮；oriAction 保存 action 的原始 JSON 文本
 */
@JsonClass(generateAdapter = true)
data class RecommendButton(
    var action: JSONObject? = null,
    var oriAction: String? = null,
    var menu_popup: Int? = null,
    var title: String? = null,
    var icon: String? = null,
    var icon_bg: String? = null,
    var show_tips: Boolean = false
) {
    /**
     * Must be called after action is set for oriAction to hold its text. With no action it sets
     * oriAction to null.
     */
    fun initOriAction() {
        oriAction = action?.toString()
    }
}
