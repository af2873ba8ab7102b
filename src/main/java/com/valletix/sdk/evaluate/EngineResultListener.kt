package com.valletix.sdk.evaluate

import com.valletix.sdk.evaluate.constant.EngineState
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.xs.impl.ResultListener
import org.json.JSONObject

/**
 * 引擎回调：就绪后离开 DEFAULT 状态并补发未就绪时保存的评测；结果解析后在主线程回调
 */
internal fun createResultListener(manager: EvaluationManager): ResultListener = object : ResultListener {
    override fun onReady() {
        manager.dispatchMainThread {
            manager.setEngineState(EngineState.END)
            manager.engineConfig.engineInitCallback?.onInitResult(true, 0, "")
            manager.evaluationParamWhenNotReady?.let { manager.startEval(it) }
        }
    }

    override fun onResult(result: JSONObject) {
        manager.setEngineState(EngineState.END)
        val evalResult = manager.parseResult(result)
        manager.dispatchMainThread {
            if (evalResult.result_type == "exception") {
                manager.evaluationCallback?.onError(EvaluationErrorCode.CustomError(desc = "评测结果解析失败"))
            } else {
                manager.evaluationCallback?.onSuccess(evalResult, result)
            }
            manager.evaluationCallback = null
        }
    }

    override fun onEnd(code: Int, message: String?) {
        if (code != 0) {
            manager.setEngineState(EngineState.END)
            manager.handleEngineError(code, message.orEmpty())
        }
    }
}

/**
 * 引擎创建失败：通知初始化回调及等待中的评测
 */
internal fun initFailureBlock(manager: EvaluationManager): () -> Unit = {
    manager.engineConfig.engineInitCallback?.onInitResult(false, -1, "初始化评测引擎失败")
    manager.evaluationParamWhenNotReady?.evaluationCallback
        ?.onError(EvaluationErrorCode.CustomError(desc = "初始化评测引擎失败"))
    manager.evaluationParamWhenNotReady = null
}
