/*
 * Room database holding SubtaskInfo rows, reached through a lazily built process-wide singleton.
 */
package com.renvatec.sdk.nb_tools.download.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * 断点续传的分段记录
 */
@Database(entities = [SubtaskInfo::class], version = 1, exportSchema = false)
abstract class DownloadDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao

    companion object {
        @Volatile
        private var instance: DownloadDatabase? = null

        fun getInstance(context: Context): DownloadDatabase {
            // The volatile read skips the lock once the database is built, and the second check
            // inside the lock stops two threads from building two databases.
            return instance ?: synchronized(this) {
                // applicationContext avoids holding an Activity, and destructive fallback drops
                // the data on a version change.
                instance ?: Room.databaseBuilder(context.applicationContext, DownloadDatabase::class.java, "nb_download")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
        }
    }
}
