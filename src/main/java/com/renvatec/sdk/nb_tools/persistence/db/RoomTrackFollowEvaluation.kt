package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import com.squareup.moshi.JsonClass

/**
 * 跟读评估表
 */
@JsonClass(generateAdapter = true)
@Entity(primaryKeys = ["userId", "bookId", "pageId", "trackId", "evaluationId"])
data class RoomTrackFollowEvaluation(
    override var userId: String = "",
    override val bookId: String,
    override val pageId: Long,
    override val trackId: Int,
    override val evaluationId: Int
) : TrackEvaluation(userId, bookId, pageId, trackId, evaluationId)
