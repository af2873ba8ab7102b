package com.valletix.sdk.evaluate

import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import org.json.JSONObject

/**
 * 评测回调，在主线程回调
 */
interface EvaluationCallback {
    fun onError(errorCode: EvaluationErrorCode)

    /**
     * @param originEvalResult 引擎返回的原始结果
     */
    fun onSuccess(evalResult: EvalResult, originEvalResult: JSONObject)
}

/**
 * 空实现，按需重写
 */
open class SimpleEvaluationCallback : EvaluationCallback {
    override fun onError(errorCode: EvaluationErrorCode) {
    }

    override fun onSuccess(evalResult: EvalResult, originEvalResult: JSONObject) {
    }
}
