/*
 * Holds one paragraph evaluation response: identifiers, the audio location, the server time, the
 * request parameters, the reference text and the nested result. The eof flag separates interim
 * scores (0) from final ones (1). Every property has a default, so a JSON object lacking any key
 * still deserializes.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParagraphResult(
        /**
         * 评测记录ID
         */
        var recordId: String? = null,
        /**
         * 评测服务使用的token的唯一标识，等价于battleCode
         */
        var tokenId: String? = null,
        /**
         * 引擎ID
         */
        var applicationId: String? = null,
        /**
         * 用户的录音文件地址
         */
        var audioUrl: String? = null,
        /**
         * 请求的服务器的时间
         */
        var dtLastResponse: String? = null,
        /**
         * 评测参数
         */
        var params: ParamsBean? = null,
        /**
         * 是否结束的标志位，值=1 时，标识音频已经结束，分数为最终分数，值=0时，表示一段音频的中间分, 一般不需要理会
         */
        var eof: Int = 0,
        /**
         * 评测文本
         */
        var refText: String? = null,
        /**
         * 评测结果
         */
        var result: ResultBeanParagraph? = null
)
