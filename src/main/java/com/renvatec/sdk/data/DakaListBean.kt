/*
 * Wraps one page's task state as parsed from JSON and derives its done-state, countdown and
 * progress counts. Every query takes ignoreLand. When ignoreLand is false and page_type equals
 * PAGE_TYPE_LAND, the answer comes from right_page_bean, and a null right_page_bean gives false or
 * 0. Otherwise the page's own fields are used.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DakaListBean(
    var page_id: Int = 0,
    var status: Int = -1,
    var desc_title: String? = null,
    var desc_subtitle: String? = null,
    var countdown: Int = 0,
    var page_type: Int = 0,
    var finish_count: Int = 0,
    var total_count: Int = 0,
    var detail_data: DetailData?,
    var right_page_bean: DakaListBean? = null
) {

    // ignoreLand: use this page's own values even when it is a land page
    fun isPageTaskDone(ignoreLand: Boolean = false): Boolean = when {
        !ignoreLand && page_type == PAGE_TYPE_LAND -> right_page_bean?.status == DAKA_STATUS_TASK_FINISH
        else -> status == DAKA_STATUS_TASK_FINISH
    }

    fun isPageTaskNotDone(ignoreLand: Boolean = false): Boolean =
        !isPageTaskDone(ignoreLand)

    /**
     * A finished page reports 0, so isCountDownTask is false for it. For example, a non-land page
     * with countdown 30 gives 30 until its status becomes DAKA_STATUS_TASK_FINISH.
     */
    fun getCountdown(ignoreLand: Boolean = false): Int =
        when {
            !ignoreLand && page_type == PAGE_TYPE_LAND -> {
                if (right_page_bean?.status == DAKA_STATUS_TASK_FINISH) 0
                else right_page_bean?.countdown ?: 0
            }
            else -> if (isPageTaskDone(ignoreLand)) 0 else countdown
        }

    fun isCountDownTask(ignoreLand: Boolean = false): Boolean =
        getCountdown(ignoreLand) > 0

    fun getFinishCount(ignoreLand: Boolean = false): Int = when {
        !ignoreLand && page_type == PAGE_TYPE_LAND -> right_page_bean?.finish_count ?: 0
        else -> finish_count
    }

    fun getTotalCount(ignoreLand: Boolean = false): Int = when {
        !ignoreLand && page_type == PAGE_TYPE_LAND -> right_page_bean?.total_count ?: 0
        else -> total_count
    }

}
