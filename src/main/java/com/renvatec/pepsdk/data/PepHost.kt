package com.renvatec.pepsdk.data

/**
 * 人教书本服务地址(不以 / 结尾); 系统属性 pep.book.host 可指向别的服务
 */
object PepHost {
    val host: String
        get() = System.getProperty("pep.book.host", "https://book.example")!!.trimEnd('/')
}
