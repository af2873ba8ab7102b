package com.renvatec.sdk.nb_tools.log

/**
 * 追加上传失败: 追加位置与服务端返回的状态码
 */
class AppendException(val position: Long, val statusCode: Int) : Exception("append failed at $position: $statusCode")
