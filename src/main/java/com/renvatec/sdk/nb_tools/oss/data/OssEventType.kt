/*
 * Three OSS event kinds: progress, result and error.
 */
package com.renvatec.sdk.nb_tools.oss.data

enum class OssEventType {
    PROGRESS,
    RESULT,
    ERROR,
}
