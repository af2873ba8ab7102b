package com.valletix.sdk.evaluate.constant

/**
 * 评测引擎状态：DEFAULT 为引擎未就绪，END 为就绪或本次评测已出结果
 */
enum class EngineState {
    DEFAULT,
    START,
    STOP,
    END,
    CANCEL
}
