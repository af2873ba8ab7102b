/*
 * Marks integer parameters as error codes; the annotation is kept in source only.
 */
package com.jaltalor.xuewangketang.data.network.call

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCode
