package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter. The four offsets and control_id are passed to BaseElementInfo only
 * when the object is constructed, in BaseElementInfo's left, top, right, bottom order.
 */
@JsonClass(generateAdapter = true)
data class ControlInfo(
    /*控件左偏移*/
    var control_left: Float = 0.0f,
    /*控件右偏移*/
    var control_right: Float = 0.0f,
    /*控件上偏移*/
    var control_top: Float = 0.0f,
    /*控件下偏移*/
    var control_bottom: Float = 0.0f,
    /*控件id*/
    var control_id: Int = 0,
    /*控件关联对象*/
    var rel_object_id:String? = null,
    /*控件关联对象类型*/
    var rel_object_type: String? = null,
    /*控件类型*/
    var control_type: String? = null,
    /*控件详情*/
    var control_detail: Map<String, String>? = null,
) : BaseElementInfo(
    control_id,
    control_left,
    control_top,
    control_right,
    control_bottom,
) {

    //获取详情属性
    fun getDetail(key: String):String = control_detail?.get(key) ?: ""
}
