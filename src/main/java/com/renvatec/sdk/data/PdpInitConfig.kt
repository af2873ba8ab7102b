package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 *
 * 初始化配置
 *
 */
@JsonClass(generateAdapter = true)
data class PdpInitConfig constructor(
    /**
     * 是否启用根据通道码判断AI语音
     */
    val isAiAudioByChannel: Boolean = false,
    /**
     * 是否启用因子打分提示
     */
    val isEvaluateHint: Boolean = false,
    /**
     * 签名
     */
    val appSignatures: String? = null

)
