/*
 * Room DAO for resume records, one row per segment, keyed by task URL and segment start.
 */
package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DownloadDao {
    /**
     * REPLACE makes insert an upsert, so saving a segment again overwrites its currentPosition.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(subtaskInfo: SubtaskInfo)

    @Query("SELECT * FROM SubtaskInfo WHERE downloadTaskUrl = :url ORDER BY startPosition")
    suspend fun queryByTaskUrl(url: String): List<SubtaskInfo>

    @Query("DELETE FROM SubtaskInfo WHERE downloadTaskUrl = :url")
    suspend fun deleteByUrl(url: String)
}
