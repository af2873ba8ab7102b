package com.renvatec.sdk.componentui.pdp.data

import com.valletix.sdk.evaluate.data.EvaluationData

data class LongSentenceModel(
    var type: Int,
    var evaluation: EvaluationData? = null,
    var isSelected:Boolean = false,
    var isEvaluating:Boolean = false
)
