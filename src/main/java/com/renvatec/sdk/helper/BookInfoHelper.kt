/*
 * Keeps one book's record in the local Room database in step with its engine info. insertBook
 * looks the book up by id through the DAO. When no row exists it inserts a new record built from
 * the arguments. Otherwise it copies the engine fields onto the stored record and updates it.
 */
package com.renvatec.sdk.helper

import android.content.Context
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo

object BookInfoHelper {
    /**
     * 插入书籍信息
     */
    suspend fun insertBook(
        app: Context,
        bookId: String,
        engineInfo: EngineInfo?,
        bookName: String? = null,
        icon: String? = null
    ) {
        val bookInfoDao = NBMagicBookDB.getBookInfoDao(app)
        val bookInfo = bookInfoDao.getBookInfo(bookId)
        // A missing row is always inserted, even with null engineInfo; absent values become "",
        // false or 0, and downloadState starts at 0.
        if (bookInfo == null) {
            val roomBookInfo = RoomBookInfo(
                bookId = bookId,
                jsonUrl = engineInfo?.jsonurl ?: "",
                icon = icon ?: "",
                publishName = bookName,
                publishId = engineInfo?.publishBookid,
                charge = engineInfo?.is_free ?: false,
                isOrdered = engineInfo?.isBuy ?: false,
                bookVersion = engineInfo?.engineType,
                orderState = engineInfo?.order_state ?: 0,
                downloadState = 0
            )
            bookInfoDao.insert(roomBookInfo)
        } else {
            // Without engine info an existing row is left unchanged.
            if (engineInfo == null) return

            // bookName and icon are written only on insert, so later calls never overwrite them.
            bookInfo.run {
                jsonUrl = engineInfo.jsonurl
                publishId = engineInfo.publishBookid
                charge = engineInfo.is_free
                isOrdered = engineInfo.isBuy
                bookVersion = engineInfo.engineType
                orderState = engineInfo.order_state
            }
            bookInfoDao.update(bookInfo)
        }
    }
}
