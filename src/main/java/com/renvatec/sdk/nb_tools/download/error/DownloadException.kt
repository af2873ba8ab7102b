/*
 * Exception that carries a DownloadError; the one-argument constructor uses the error's name as
 * the message.
 */
package com.renvatec.sdk.nb_tools.download.error

/**
 * 下载异常, error 为错误类型
 */
class DownloadException(message: String, val error: DownloadError) : Exception(message) {
    constructor(error: DownloadError) : this(error.name, error)
}
