/*
 * Holds one track evaluation. The identifying keys must be passed in, while userId and the result
 * fields have defaults and can be changed later; @JvmOverloads gives Java callers shorter
 * constructors.
 */
package com.renvatec.sdk.nb_tools.persistence.db

open class TrackEvaluation @JvmOverloads constructor(
    open var userId: String = "",
    open val bookId: String,
    open val pageId: Long,
    open val trackId: Int,
    open val evaluationId: Int,
    var score: Int? = null,
    var timestamp: Long = 0L,
    var accuracy: Int? = null,
    var fluency: Int? = null,
    var integrity: Int? = null,
    var localAudio: String? = null,
    var remoteAudio: String? = null,
    var details: List<EvaluationDetail>? = null
)
