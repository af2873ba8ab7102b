/*
 * Answers the web callback with a JSON object whose only field is "error". It carries no oaid.
 */
package com.jaltalor.xuewangketang.ui

import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

class GetOaidFailure(
    private val callback: CallBackFunction,
) :
    Runnable {
    override fun run() {
        val pJSONObject = JSONObject()
        pJSONObject.put("error", "获取失败")
        callback.onCallBack(pJSONObject.toString())
    }
}
