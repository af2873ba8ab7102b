/*
 * Room database over book info and the follow and recite evaluation tables, storing detail lists
 * through DetailConverters and kept as one process-wide instance.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.renvatec.sdk.nb_tools.log.NBLog

@Database(entities = [RoomBookInfo::class, RoomTrackFollowEvaluation::class, RoomTrackReciteEvaluation::class],
    version = 7, exportSchema = false)
@TypeConverters(DetailConverters::class)
abstract class NBMagicBookDatabase : RoomDatabase(){
    abstract fun bookInfoDao(): RoomBookInfoDao
    abstract fun followEvaluationDao(): FollowEvaluationDao
    abstract fun reciteEvaluationDao(): ReciteEvaluationDao

    companion object {
        /**
         * The volatile field plus the re-check inside synchronized means concurrent first calls
         * build only one instance; later calls read the field without locking.
         */
        @Volatile
        private var Instance: NBMagicBookDatabase? = null

        fun getDatabase(context: Context): NBMagicBookDatabase {
            // If the Instance is not null, return it, otherwise create a new database instance.
            return Instance ?: synchronized(this) {
                // Built on the application context, so the instance does not hold on to the
                // caller's activity. No migrations are given, so a schema version change drops and
                // recreates the tables, losing stored data.
                Instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    NBMagicBookDatabase::class.java,
                    NBLog.TAG
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { Instance = it }
            }
        }
    }

}
