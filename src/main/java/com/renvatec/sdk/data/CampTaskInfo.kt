/*
 * Models one camp task read from JSON and answers progress questions from its verticalPageList.
 * Until verticalPageList is set, the helpers treat it as empty.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * verticalPageList and horizontalPageList have no JSON key in CampTaskInfoJsonAdapter, which
 * always leaves them null.
 */
@JsonClass(generateAdapter = true)
data class CampTaskInfo (var status: Int?=0,
                         var open_page_id: Int?,
                         var schedule_id: Int?,
                         var teacher_headimage: String?,
                         @JsonJSONObject var previous_action: JSONObject?=null,
                         @JsonJSONObject var next_action: JSONObject?=null,
                         @JsonJSONObject var trans_param: JSONObject?=null,
                         var tips: TaskTips?=null,
                         var task_rule: TaskRule?=null,
                         var page_list: List<DakaListBean>?,
                         var task_id: Int = 0,
                         //本地添加
                         var verticalPageList: List<DakaListBean>?=null,
                         var horizontalPageList: List<DakaListBean>?=null

) {
    /**
     * Counts verticalPageList pages for which isPageTaskDone(ignoreLand) holds; a null or empty
     * list gives 0, and three pages with two done gives 2.
     */
    fun getTaskDoneCount(ignoreLand:Boolean=false) : Int {
        var doneCount = 0
        verticalPageList?.apply {
            forEach {
                if(it.isPageTaskDone(ignoreLand))
                    doneCount++
            }
        }
        return doneCount
    }
    /**
     * A null or empty list yields true here and in isAllTaskUnDone, so both can hold at once.
     */
    fun isAllTaskDone() : Boolean {
        var result = true
        verticalPageList?.apply {
            forEach {
                if(!it.isPageTaskDone())
                    result = false
            }
        }
        return result
    }
    fun isAllTaskUnDone() : Boolean {
        var result = true
        verticalPageList?.apply {
            forEach {
                if(it.isPageTaskDone(false))
                    result = false
            }
        }
        return result
    }
    /**
     * A null task_rule makes this false, while a null tips counts as not "show_answer".
     */
    fun isPageTaskDue() : Boolean {
        return task_rule?.submitIsDue == true &&  tips?.task_action != "show_answer"
    }
}
