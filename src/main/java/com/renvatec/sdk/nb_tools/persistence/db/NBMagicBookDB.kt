/*
 * Hands out the DAOs of the shared NBMagicBookDatabase, creating the database on first use through
 * getDatabase.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context

object NBMagicBookDB{

    fun getBookInfoDao(context: Context): RoomBookInfoDao {
        return NBMagicBookDatabase.getDatabase(context).bookInfoDao()
    }

    fun getFollowDao(context: Context): FollowEvaluationDao{
        return NBMagicBookDatabase.getDatabase(context).followEvaluationDao()
    }

    fun getReciteDao(context: Context): ReciteEvaluationDao{
        return NBMagicBookDatabase.getDatabase(context).reciteEvaluationDao()
    }

    /**
     * 评测记录: 背诵模式读背诵表, 其余读跟读表
     */
    fun getEvaluationDao(context: Context, isRecite: Boolean): EvaluationDao? {
        // isRecite picks the table name passed along with the database: the recite table when
        // true, the follow table otherwise.
        return EvaluationDao(
            NBMagicBookDatabase.getDatabase(context),
            if (isRecite) "RoomTrackReciteEvaluation" else "RoomTrackFollowEvaluation"
        )
    }

}
