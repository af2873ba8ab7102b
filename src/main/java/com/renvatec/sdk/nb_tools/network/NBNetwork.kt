/*
 * Host read from the nbtools.nb.host system property on each access, with a built-in default.
 */
package com.renvatec.sdk.nb_tools.network

/**
 * SDK 服务地址
 */
object NBNetwork {
    val nbHost: String
        get() = System.getProperty("nbtools.nb.host", "https://nb.example")!!
}
