/*
 * Holds one sentence's follow-reading row state: its evaluation, selection and in-progress flags,
 * and a status derived once at construction from whether a result already exists.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.valletix.sdk.evaluate.data.EvaluationData

data class LongSentenceModel(
    var type: Int,
    var evaluation: EvaluationData? = null,
    var isSelected:Boolean = false,
    var isEvaluating:Boolean = false
) {
    /** 跟读状态：STATUS_*，已有评测结果（如从库中读出）时为已评测 */
    var status: Int = if (evaluation?.evaluationResult != null) STATUS_EVALUATION else STATUS_NO_FOLLOW

    /** 句子文本，重新跟读清掉评测后仍在 */
    val content: String = evaluation?.showText ?: ""

    companion object {
        const val STATUS_NO_FOLLOW = 0
        const val STATUS_HAS_FOLLOW = 1
        const val STATUS_EVALUATION = 2
    }
}
