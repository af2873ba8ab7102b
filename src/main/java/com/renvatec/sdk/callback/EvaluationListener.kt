package com.renvatec.sdk.callback

import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * description：评测回调
 */
interface EvaluationListener {

    // 评测开始
    fun onStart(data: EvaluationData)

    //评测结束
    fun onEnd(data: EvaluationData)

}
