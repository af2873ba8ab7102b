/*
 * Sends the SDK's reading events to UmsAgent. onBookOpened and onBookClosed each build a
 * JSONObject with group_type, action_type and action_title, then pass it with the book to
 * onUmsAgentParamEventSyn. That method adds the book's fields to a passive_type object and
 * flattens them into one "key:value," string. It then sends an ActionParam synchronously. init
 * should run first, because it sets the log tag.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.rjsz.frame.bigdata.ums.ActionParam
import com.rjsz.frame.bigdata.ums.UmsAgent
import org.json.JSONObject

//大数据上报service实现类
class PepBigDataServiceImpl : IPepBigDataService {


    private var pepBookOpenTime: Long = 0
    /**
     * Stays empty until init() runs, so any log line written before that has an empty tag.
     */
    private var TAG = ""

    /**
     * Only sets the log tag; the user id is pushed separately through updateUserId.
     */
    override fun init() {
        TAG = "PepSDK"
    }


    //设置userId
    override fun updateUserId() {
        UmsAgent.updateUserId(AccountHelper.getAccount().userId)
    }

    //SDK打开电子书时调用
    override fun onBookOpened(bookInfo: PdpSDKBookInfo) {
        // The open time is recorded here and is not sent with the event.
        pepBookOpenTime = System.currentTimeMillis()
        val jsonObject = JSONObject()

        jsonObject.put("group_type", "sys_602005")
        jsonObject.put("action_type", "register")
        jsonObject.put("action_title", "sys_602005002")
        onUmsAgentParamEventSyn(jsonObject, bookInfo)
    }

    //SDK关闭电子书时调用
    override fun onBookClosed(bookInfo: PdpSDKBookInfo) {
        val jsonObject = JSONObject()

        jsonObject.put("group_type", "sys_602005")
        jsonObject.put("action_type", "quit")
        jsonObject.put("action_title", "sys_602005002")
        onUmsAgentParamEventSyn(jsonObject, bookInfo)
    }


    override fun onUmsAgentParamEventSyn(jsonObject: JSONObject, bookInfo: PdpSDKBookInfo?) {
        // Reuses a passive_type object nested in the input if there is one, so fields the caller
        // supplied are kept and the book fields are added to that same object. With org.json,
        // putting a null value removes the key, so a null bookInfo drops the id, name and zxxkc
        // entries.
        val json = jsonObject.optJSONObject("passive_type") ?: JSONObject()
        json.put("textbook_id", bookInfo?.bookId)//教材id
        json.put("textbook_name", bookInfo?.bookName)//教材名称
        json.put("zxxkc", bookInfo?.categoryLesson)
        //是否付费(是|否)
        json.put("is_pay", if (bookInfo?.isBuy == true) "是" else "否")
        NBLog.d(PrinterType.PDP_RJ, TAG, "UmsAgentParam : $jsonObject")
        val param = ActionParam()
        param.action_type = jsonObject.optString("action_type")
        // action_title falls back to "sys_999999" when it is missing; action_type and group_type
        // fall back to an empty string.
        param.action_title = jsonObject.optString("action_title", "sys_999999")
        param.group_type = jsonObject.optString("group_type")

        // Example: {textbook_id:"b1", textbook_name:"", is_pay:"否"} becomes
        // "textbook_id:b1,is_pay:否,", keeping the trailing comma and leaving out the empty name.
        val iterator = json.keys()
        var passiveType = ""
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = json.optString(key)
            // optString returns "" for missing keys, so empty values are skipped as well.
            if (value.isNotEmpty()) {
                passiveType += "$key:$value,"
            }
        }
        param.passive_type = passiveType
        UmsAgent.onParamEventSyn(param)
    }


}
