/*
 * Holds the arguments for opening a book: a required bookId plus page id, page number, config URL,
 * engine type, product type and extra JSON. Unset strings default to empty, productType defaults
 * to "A", and the nullable fields default to null.
 */
package com.renvatec.sdk.data

import org.json.JSONObject

/**
 *
 * 点读网课启动参数集合
 *
 */
data class OpenBookParam  constructor(
    val bookId: String,
    /**
     * 网课页id
     */
    var pageId:String="",
    /**
     * 网课页码
     */
    var pageNo:String="",
    /**
     * 商业化配置文件访问地址
     */
    var jsonUrl:String="",
    /**
     * 引擎版本
     */
    var engineType:String?=null,
    var productType: String = "A",
    var pepExtraInfo: JSONObject?=null

) {
    /**
     * Each secondary constructor forwards to the primary one with the same defaults for the
     * trailing arguments, giving fixed overloads to callers that cannot use Kotlin default
     * arguments.
     */
    constructor(bookId: String) : this(bookId, "", "", "", null, "A", null)
    constructor(bookId: String,pageId:String): this(bookId, pageId, "", "", null, "A", null)
    constructor(bookId: String,pageId:String,pageNo:String): this(bookId, pageId, pageNo, "", null, "A", null)
    constructor(bookId: String,pageId: String,pageNo: String,jsonUrl: String):this(
        bookId, pageId, pageNo, jsonUrl, null, "A", null)
    constructor(bookId: String,pageId: String,pageNo: String,jsonUrl: String,engineType:String):this(
        bookId, pageId, pageNo, jsonUrl, engineType, "A", null)
    constructor(
        bookId: String,
        pageId: String,
        pageNo: String,
        jsonUrl: String,
        engineType:String,
        productType: String
    ):this(
        bookId, pageId, pageNo, jsonUrl, engineType, productType, null)
}
