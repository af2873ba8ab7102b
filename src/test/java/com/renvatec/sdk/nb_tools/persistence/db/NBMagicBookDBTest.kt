/*
 * Exercises the book-info and evaluation DAOs against the Room database under Robolectric. Book
 * rows are inserted, changed by targeted and full-row updates, read singly and as a list, and
 * deleted. Evaluation rows are written through their DAOs and read back with raw SQL through
 * NBMagicBookDatabase's open helper, so the stored columns can be checked directly. The count
 * assertions rely on that helper seeing the rows the DAOs wrote.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NBMagicBookDBTest {

    /**
     * Every field differs from a default except isOrdered and downloadState, so a column read into
     * the wrong field breaks an equality below; id is left unset for the database to assign.
     */
    private fun book(bookId: String) = RoomBookInfo(
        bookId = bookId, jsonUrl = "https://book.example/$bookId.json", icon = "icon.png", publishName = "pub",
        publishId = "p1", charge = true, isOrdered = false, bookVersion = "v2", orderState = 3, downloadState = 0
    )

    @Test
    fun bookInfoIsStoredUpdatedAndReadBack() = runBlocking {
        val dao = NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication())
        dao.insert(book("b1"))
        dao.insert(book("b2"))
        // The equality below expects DownloadState.DONE to be stored as downloadState 1.
        dao.updateDownloadState("b1", DownloadState.DONE)
        dao.updateBookmark("b1", 42L)

        val b1 = dao.getBookInfo("b1")!!
        assertTrue(b1.isDownloaded())
        assertEquals(42L, b1.bookmarkPageId)
        assertEquals(3, b1.orderState)
        // The copy takes the generated id from the row read back; every other field must equal the
        // insert plus the two updates.
        assertEquals(book("b1").copy(downloadState = 1, bookmarkPageId = 42L, id = b1.id), b1)

        // the list maps every column to its own field, the same as the single read
        val all = dao.getAllBooks()
        // The assertion relies on getAllBooks returning b1 before b2, the order they were
        // inserted.
        assertEquals(listOf("b1", "b2"), all.map { it.bookId })
        assertEquals(b1, all[0])
        assertEquals(0, all[1].downloadState)

        // The row read back is copied because it carries its generated id, which book() lacks.
        dao.update(b1.copy(isOrdered = true, orderState = 1))
        assertEquals(true to 1, dao.getBookInfo("b1")!!.let { it.isOrdered to it.orderState })

        dao.delete("b2")
        assertNull(dao.getBookInfo("b2"))
        dao.deleteAllBooks()
        assertTrue(dao.getAllBooks().isEmpty())
    }

    @Test
    fun evaluationsAreStoredWithTheirDetails() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val db = NBMagicBookDatabase.getDatabase(app).openHelper.readableDatabase
        val followDao = NBMagicBookDB.getFollowDao(app)
        followDao.insert(RoomTrackFollowEvaluation("u1", "b1", 7L, 3, 0).apply {
            score = 90
            details = listOf(EvaluationDetail("a", null, 80))
        })
        // Score and details are read as stored columns, and the details text is decoded with
        // DetailConverters so the list, including its null field, must survive the round trip.
        db.query("SELECT score, details FROM RoomTrackFollowEvaluation").use {
            it.moveToFirst()
            assertEquals(90, it.getInt(0))
            assertEquals(listOf(EvaluationDetail("a", null, 80)), DetailConverters().toDetailList(it.getString(1)))
        }
        // the same user, book, page, track and sentence replace the earlier result
        followDao.insert(RoomTrackFollowEvaluation("u1", "b1", 7L, 3, 0).apply { score = 60 })
        // A recite row with the same five keys goes to its own table and leaves the follow row
        // alone.
        NBMagicBookDB.getReciteDao(app).insert(RoomTrackReciteEvaluation("u1", "b1", 7L, 3, 0))
        db.query("SELECT score FROM RoomTrackFollowEvaluation").use {
            // One row, not two, shows the second insert replaced the first.
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(60, it.getInt(0))
        }
        db.query("SELECT COUNT(*) FROM RoomTrackReciteEvaluation").use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
    }
}
