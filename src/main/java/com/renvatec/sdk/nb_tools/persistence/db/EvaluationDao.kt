/*
 * Reads evaluation rows for one user and book from a table named at construction, filtered by a
 * list of page ids or track ids. Both public methods build one parameterized IN query, map each
 * cursor row to a TrackEvaluation, and close the cursor afterwards.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.database.Cursor

/**
 * 评测记录查询: 读跟读表或背诵表(按页或按音轨)
 */
class EvaluationDao(private val db: NBMagicBookDatabase, private val table: String) {

    fun getPageEvaluation(userId: String, bookId: String, pageIds: LongArray): List<TrackEvaluation> =
        query("pageId", userId, bookId, pageIds.map { it.toString() })

    fun getTrackEvaluation(userId: String, bookId: String, trackIds: IntArray): List<TrackEvaluation> =
        query("trackId", userId, bookId, trackIds.map { it.toString() })

    private fun query(column: String, userId: String, bookId: String, ids: List<String>): List<TrackEvaluation> {
        // One placeholder per id: page ids 3 and 7 give IN (?,?) with the arguments user, book, 3
        // and 7.
        val marks = ids.joinToString(",") { "?" }
        val args: Array<Any?> = (listOf<Any?>(userId, bookId) + ids).toTypedArray()
        // use closes the cursor; rows are read until moveToNext returns false.
        return db.query("SELECT * FROM $table WHERE userId = ? AND bookId = ? AND $column IN ($marks)", args).use { c ->
            generateSequence { if (c.moveToNext()) c.toEvaluation() else null }.toList()
        }
    }

    private fun Cursor.toEvaluation(): TrackEvaluation {
        // getColumnIndexOrThrow throws when a column is missing, and SQL NULL becomes a Kotlin
        // null.
        fun int(name: String) = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }
        fun str(name: String) = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
        // A null userId or bookId becomes an empty string and a null trackId or evaluationId
        // becomes 0, while score and the sub-scores stay null.
        return TrackEvaluation(
            str("userId") ?: "", str("bookId") ?: "", getLong(getColumnIndexOrThrow("pageId")),
            int("trackId") ?: 0, int("evaluationId") ?: 0, int("score"),
            getLong(getColumnIndexOrThrow("timestamp")), int("accuracy"), int("fluency"), int("integrity"),
            str("localAudio"), str("remoteAudio"), str("details")?.let { DetailConverters().toDetailList(it) }
        )
    }
}
