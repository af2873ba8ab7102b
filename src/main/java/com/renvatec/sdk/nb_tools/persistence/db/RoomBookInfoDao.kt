/*
 * Provides suspend Room queries on RoomBookInfo: insert or replace, update by id, set one book's
 * download state or bookmark page, delete one book or all books, and read all books or one book.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RoomBookInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bookInfo: RoomBookInfo)

    @Update
    suspend fun update(bookInfo: RoomBookInfo)

    @Query("UPDATE RoomBookInfo SET downloadState = :state WHERE bookId = :bookId")
    suspend fun updateDownloadState(bookId: String, state: Int)

    @Query("UPDATE RoomBookInfo SET bookmarkPageId = :pageId WHERE bookId = :bookId")
    suspend fun updateBookmark(bookId: String, pageId: Long)

    @Query("DELETE FROM RoomBookInfo")
    suspend fun deleteAllBooks()

    @Query("DELETE FROM RoomBookInfo WHERE bookId = :bookId")
    suspend fun delete(bookId: String)

    @Query("SELECT * FROM RoomBookInfo")
    suspend fun getAllBooks(): List<RoomBookInfo>

    /**
     * bookId is not the table key, so several rows may match; LIMIT 1 returns one of them, and
     * null when none match.
     */
    @Query("SELECT * FROM RoomBookInfo WHERE bookId = :bookId LIMIT 1")
    suspend fun getBookInfo(bookId: String): RoomBookInfo?
}
