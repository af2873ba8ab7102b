package com.renvatec.sdk.nb_tools.data

/**
 * 接口返回的外层: errcode、errmsg 和数据 data
 */
class ApiBaseResult<T> {
    var errcode: Int = 0
    var errmsg: String? = null
    var data: T? = null
}
