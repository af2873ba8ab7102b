/*
 * Mutable record of one OSS transfer event: object key, domain and type, the file, byte progress,
 * and any error message or client or service exception.
 */
package com.renvatec.sdk.nb_tools.oss.data

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import java.io.File

data class OssEvent(
    var objectKey: String? = null,
    var ossDomain: String? = null,
    var type: OssEventType? = null,
    var file: File? = null,
    var currentSize: Long = 0,
    var totalSize: Long = 0,
    var position: Long = 0,
    var errMsg: String? = null,
    var clientException: ClientException? = null,
    var serviceException: ServiceException? = null
)
