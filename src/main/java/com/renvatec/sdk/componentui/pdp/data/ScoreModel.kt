package com.renvatec.sdk.componentui.pdp.data

import com.fort.andJni.JniLib1737531201
import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * isPlaying defaults to false, so a model built from evaluation alone starts out not playing.
 */
data class ScoreModel(
    var evaluation: EvaluationData?,
    var isPlaying: Boolean = false
) {
    init { JniLib1737531201.cV(this, evaluation, isPlaying, 1356) }

    override fun equals(other: Any?): Boolean = JniLib1737531201.cZ(this, other, 1352)

    override fun hashCode(): Int = JniLib1737531201.cI(this, 1353)

    override fun toString(): String = JniLib1737531201.cL(this, 1355) as String
}
