/*
 * Inserts one follow evaluation as a suspend call, overwriting any row with an equal key.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface FollowEvaluationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(evaluation: RoomTrackFollowEvaluation)
}
