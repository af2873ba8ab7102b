/*
 * Holds the engine-wide evaluation settings, created only through the nested Builder because the
 * constructor is private. The Builder starts from defaults (English sentence scoring, AUTO server,
 * VAD off, 2000 for both VAD times) and build() copies every field into a new config. Because all
 * fields stay mutable, clearConfig() can later put the engine settings back to those same defaults
 * while keeping the identity fields such as userId, bookId, sign and the base file.
 */
package com.valletix.sdk.evaluate.data

import com.valletix.sdk.evaluate.EngineInitCallback
import com.valletix.sdk.evaluate.EvaluationUserType
import java.io.File

/**
 * Private, so Builder.build() is the only way to create an instance from outside.
 */
class EvaluationEngineConfig private constructor(
    var userId: String?,
    var engineType: String?,
    var serverType: EvaluationServerType,
    var evalType: EvaluationCoreType,
    var useVad: Boolean,
    var frontVadTime: Long,
    var backVadTime: Long,
    var engineInitCallback: EngineInitCallback? = null,
    var bookId: String?,
    var sign: String?,
    var defaultBaseFile: File?
) {
    /**
     * 使用者，决定日志打印类型；阅读器为学生
     */
    var evaluationUserType: EvaluationUserType = EvaluationUserType.STUDENT

    /**
     * Only NATIVE counts as offline, so both CLOUD and AUTO return false.
     */
    fun isOffLine(): Boolean = EvaluationServerType.NATIVE == serverType

    /**
     * Resets to the same values the Builder uses as defaults. It leaves userId, engineType,
     * bookId, sign, defaultBaseFile and evaluationUserType unchanged.
     */
    fun clearConfig() {
        serverType = EvaluationServerType.AUTO
        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        useVad = false
        frontVadTime = 2000
        backVadTime = 2000
        engineInitCallback = null
    }

    /**
     * Lists only the engine settings, so userId, engineType, bookId, sign and the file never
     * appear in the output.
     */
    override fun toString(): String {
        return "serverType:${serverType.value},evalType:${evalType.coreType},useVad:$useVad," +
                "frontVadTime:$frontVadTime,backVadTime:$backVadTime"
    }

    class Builder {
        private var userId: String? = null
        private var engineType: String? = null
        private var evalType: EvaluationCoreType = EvaluationCoreType.ENGLISH_SENTENCE
        private var serverType: EvaluationServerType = EvaluationServerType.AUTO
        private var useVad = false
        /**
         * Both VAD times start at 2000, matching the values that clearConfig() restores.
         */
        private var frontVadTime: Long = 2000
        private var backVadTime: Long = 2000

        private var engineInitCallback: EngineInitCallback? = null
        private var bookId: String? = null
        private var sign: String? = null
        private var defaultBaseFile: File? = null

        /**
         * Takes a non-null id, but if this is never called, build() passes userId as null.
         */
        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun engineType(engineType: String?): Builder {
            this.engineType = engineType
            return this
        }

        fun serverType(serverType: EvaluationServerType): Builder {
            this.serverType = serverType
            return this
        }

        fun evalType(evalType: EvaluationCoreType): Builder {
            this.evalType = evalType
            return this
        }

        fun useVad(useVad: Boolean): Builder {
            this.useVad = useVad
            return this
        }

        fun frontVadTime(frontVadTime: Long): Builder {
            this.frontVadTime = frontVadTime
            return this
        }

        fun backVadTime(backVadTime: Long): Builder {
            this.backVadTime = backVadTime
            return this
        }

        fun engineInitCallback(engineInitCallback: EngineInitCallback): Builder {
            this.engineInitCallback = engineInitCallback
            return this
        }

        fun bookId(bookId: String?): Builder {
            this.bookId = bookId
            return this
        }

        fun sign(sign: String?): Builder {
            this.sign = sign
            return this
        }

        /**
         * Sets defaultBaseFile despite the shorter method name.
         */
        fun file(defaultBaseFile: File): Builder {
            this.defaultBaseFile = defaultBaseFile
            return this
        }

        /**
         * Performs no checks, so any field that was never set reaches the config as its default or
         * as null.
         */
        fun build(): EvaluationEngineConfig {
            return EvaluationEngineConfig(
                userId = userId,
                engineType = engineType,
                serverType = serverType,
                evalType = evalType,
                useVad = useVad,
                frontVadTime = frontVadTime,
                backVadTime = backVadTime,
                engineInitCallback = engineInitCallback,
                bookId = bookId,
                sign = sign,
                defaultBaseFile = defaultBaseFile
            )
        }
    }
}
