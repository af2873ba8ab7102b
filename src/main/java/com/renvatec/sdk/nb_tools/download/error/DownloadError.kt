/*
 * Kinds of download error held in DownloadException.error; the enum name can double as the
 * message.
 */
package com.renvatec.sdk.nb_tools.download.error

/**
 * 下载错误类型
 */
enum class DownloadError {
    FILE_WRITE_ERROR,
    INVALID_REQUEST_PARAMS,
    NETWORK_FAILURE,
    UNKNOWN_ERROR,
    VALIDATION_ERROR,
    OPERATION_CANCELLED,
    INTERNAL_ERROR,
    PAUSED,
    ZIP_FAILED,
}
