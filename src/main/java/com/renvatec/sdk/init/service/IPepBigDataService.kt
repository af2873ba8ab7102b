/*
 * Contract for a statistics service: it is initialized, told when books open and close, asked to
 * refresh the user id, and given JSON event data.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.PdpSDKBookInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * 大数据统计服务
 */
interface IPepBigDataService {

    fun init()

    fun onBookOpened(bookInfo: PdpSDKBookInfo)

    fun onBookClosed(bookInfo: PdpSDKBookInfo)

    fun updateUserId()

    @Throws(JSONException::class)
    fun onUmsAgentParamEventSyn(jsonObject: JSONObject, bookInfo: PdpSDKBookInfo?)

}
