/*
 * Thin wrapper over fastjson's toJSONString; prettyFormat adds indentation and line breaks.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 对象转 json 文本；循环引用写成 $ref，不会无限展开
 */
object JSON {
    fun beanToJson(bean: Any?, prettyFormat: Boolean): String =
        com.alibaba.fastjson.JSON.toJSONString(bean, prettyFormat)
}
