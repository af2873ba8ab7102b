/*
 * Status flag with reload-needed and load-finished flags, both defaulting false.
 */
package com.jaltalor.xuewangketang.data.bean

class IsKillAppBean (
    var status: Boolean,
    /**
     * 是否需要重新加载
     */
    var isNeed: Boolean=false,
    /**
     * 是否加载完成
     */
    var loadingFinish:Boolean=false
)
