/*
 * Usage report payload: a report type code and a timestamp.
 */
package com.jaltalor.xuewangketang.data.bean

class BurialBean(
    /**
     * 上报类型
     */
    var type: Int,
    /**
     * 上报时间，时间戳
     */
    var time: Long
)
