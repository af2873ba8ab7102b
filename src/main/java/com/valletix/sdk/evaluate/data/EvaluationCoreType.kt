package com.valletix.sdk.evaluate.data

/**
 * 评测内核，coreType 为引擎的内核名
 */
enum class EvaluationCoreType(val coreType: String) {
    ENGLISH_WORD("en.word.score"),
    ENGLISH_SENTENCE("en.sent.score"),
    ENGLISH_PRED("en.pred.score"),
    ENGLISH_ALPHA("en.alpha.score"),
    ENGLISH_INSTRUCTION("en.instr.score"),
    ENGLISH_SCENA("en.scena.score"),
    ENGLISH_NSP("en.nsp.score"),
    CHINESE_SENT("cn.sent.score"),
    CHINESE_PRED("cn.pred.score"),
    CHINESE_WORD("cn.word.score"),
    CHINESE_POET("cn.poet.score"),
    CHINESE_RAW("cn.word.raw")
}
