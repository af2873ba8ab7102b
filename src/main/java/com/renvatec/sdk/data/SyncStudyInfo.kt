package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 智能伴学信息: 单元, 体验页, 已有数据的页面
 */
@JsonClass(generateAdapter = true)
data class SyncStudyInfo(
    var unit_id_list: MutableList<Int>? = null,
    var exp_page_id_list: MutableList<Int>? = null,
    var finish_page_id_list: MutableList<String>? = null,
    var status: Int? = null,
    @JsonJSONObject var trans_param: JSONObject? = null,
    var title: String? = null
)
