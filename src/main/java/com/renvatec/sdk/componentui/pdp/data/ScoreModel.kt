/*
 * Holds an evaluation and a playing flag, with hand-written equality, hashing and text output that
 * all use both fields.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.valletix.sdk.evaluate.data.EvaluationData

data class ScoreModel(
    var evaluation: EvaluationData?,
    var isPlaying: Boolean = false
) {
    override fun equals(other: Any?): Boolean =
        this === other || other is ScoreModel && evaluation == other.evaluation && isPlaying == other.isPlaying

    /**
     * A null evaluation hashes as 0, which leaves only the flag's hash.
     */
    override fun hashCode(): Int = (evaluation?.hashCode() ?: 0) * 31 + isPlaying.hashCode()

    override fun toString(): String = "ScoreModel(evaluation=$evaluation, isPlaying=$isPlaying)"
}
