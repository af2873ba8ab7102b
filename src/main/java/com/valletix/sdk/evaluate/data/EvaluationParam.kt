/*
 * Parameters for a single evaluation request, built with the nested Builder or directly. evalType,
 * serverType and vad stay null unless set, so a request can leave them undecided, unlike the
 * engine config, which always holds values. As a data class with var fields, equality and copy()
 * cover every field, including the callback.
 */
package com.valletix.sdk.evaluate.data

import com.valletix.sdk.evaluate.EvaluationCallback

data class EvaluationParam(
    var evalType: EvaluationCoreType? = null,
    var serverType: EvaluationServerType? = null, // 服务器类型
    var vad: Boolean? = null, // 是否使用vad
    var text: String,
    var wavPath: String? = null,
    var timeOutMillis: Long = 0L, // 评测超时时间
    var isEnglish: Boolean = true, // 当前是否为英语模式
    var evaluationCallback: EvaluationCallback? = null // 回调
) {

    class Builder {
        private var evalType: EvaluationCoreType? = null
        private var serverType: EvaluationServerType? = null
        private var vad: Boolean? = null
        private var text: String = ""
        private var wavPath: String? = null
        private var timeOutMillis: Long = 0L
        private var evaluationCallback: EvaluationCallback? = null
        private var isEnglish: Boolean = true

        fun evalType(evalType: EvaluationCoreType): Builder {
            this.evalType = evalType
            return this
        }

        fun serverType(serverType: EvaluationServerType): Builder {
            this.serverType = serverType
            return this
        }

        fun vad(vad: Boolean): Builder {
            this.vad = vad
            return this
        }

        fun text(text: String): Builder {
            this.text = text
            return this
        }

        /**
         * Accepts only a non-null path, so once a path is set, the Builder cannot clear it.
         */
        fun wavPath(wavPath: String): Builder {
            this.wavPath = wavPath
            return this
        }

        fun isEnglish(isEnglish: Boolean): Builder {
            this.isEnglish = isEnglish
            return this
        }

        fun timeOutMillis(timeOutMillis: Long): Builder {
            this.timeOutMillis = timeOutMillis
            return this
        }

        /**
         * Unlike the other setters, this one accepts null, so a callback set earlier can be
         * removed before build().
         */
        fun evaluationCallback(evaluationCallback: EvaluationCallback?): Builder {
            this.evaluationCallback = evaluationCallback
            return this
        }

        /**
         * Passes every field through without validation. A timeout left at 0 and a null evalType
         * reach the EvaluationParam unchanged.
         */
        fun build(): EvaluationParam {
            return EvaluationParam(
                evalType = evalType,
                serverType = serverType,
                vad = vad,
                text = text,
                isEnglish = isEnglish,
                wavPath = wavPath,
                timeOutMillis = timeOutMillis,
                evaluationCallback = evaluationCallback
            )
        }
    }
}
