package com.renvatec.sdk.nb_tools.log.data

/**
 * 日志输出位置: 控制台, 文件, 两者; PDP / PDP_RJ 为两种打开方式的日志
 */
enum class PrinterType {
    NONE_PRINTER,
    FILE_PRINTER,
    ALL,
    PDP,
    PDP_RJ,
}
