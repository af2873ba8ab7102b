/*
 * Holds recording quality figures: volume, clipping, signal-to-noise and a quality verdict. Each
 * defaults to zero, so absent JSON keys still build an instance.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoBean(
        /**
         * 录音平均音量，单位 dB
         */
        var volume: Int = 0,
        /**
         * 录音裁剪系数
         */
        var clip: Double = 0.0,
        /**
         * 录音信噪比
         */
        var snr: Double = 0.0,
        /**
         * 音频文件质量分判别，范围是[1, 2, 3]，1：检测通过, 2:质量较差, 3:质量太差，无法评测
         */
        var tipId: Int = 0)
