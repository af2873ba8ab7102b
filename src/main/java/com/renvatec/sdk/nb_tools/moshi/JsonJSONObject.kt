package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonQualifier

/**
 * 标记按 JSONObject 读写的字段
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class JsonJSONObject
