/*
 * Loads a book through BookDataRepository from a local HTTP server and checks the page list,
 * spreads, trial pages and catalogue it builds, plus the saved bookmark row. setUp serves the test
 * resource book.json. In it, __BASE__ becomes the server's address and __EXP__ becomes
 * experiencePageId, which a test sets before loading. load gives a BookInitRepository an engine
 * info pointing at a path on the server, then takes the first result of getBookData's flow.
 * tearDown stops the server and deletes every book row.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookDataRepositoryTest {
    private lateinit var server: HttpServer
    private var experiencePageId = 0L

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ToolsCore.initTools(app, false, false, null, null, null)
        PdpSDKManager.init(app, PdpSDKConfig("u1"), null)
        // Port 0 binds a free port; handlers and load read the chosen port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/book.json") { ex ->
            val base = "http://127.0.0.1:${server.address.port}/"
            // The template is filled on each request, so an experiencePageId set before load takes
            // effect.
            val body = javaClass.getResource("/reader/book.json")!!.readText()
                .replace("__BASE__", base).replace("__EXP__", experiencePageId.toString()).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() = runBlocking {
        server.stop(0)
        // the database outlives the test's application: leave no book row behind
        NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks()
    }

    private fun load(path: String, bookId: String = "900001"): RequestMagicBookResult = runBlocking {
        val initRepo = BookInitRepository().apply {
            this.bookId = bookId
            bookInitializeBean = BookInitialize(EngineInfo(jsonurl = "http://127.0.0.1:${server.address.port}/$path", bookId = bookId, isBuy = false))
        }
        // Only the first emission of the flow is taken, and runBlocking waits for it.
        BookDataRepository().getBookData(initRepo).first()
    }

    @Test
    fun pageListHasStartFillerSpreadsAndTrialPages() {
        val book = load("book.json").magicBook!!
        // page 1 is odd, so a START filler puts it on the right of the first spread
        assertEquals(listOf(FillPageType.START, null, null, null), book.bookpage!!.map { it.fillPageType })
        assertEquals(listOf(101L, 102L, 103L), book.verticalBookPage.map { it.page_id })
        // Four entries pair up into two spreads, filler+101 and 102+103, so the second spread
        // starts at 102.
        assertEquals(2, book.horizontalBookPage.size)
        assertEquals(102L, book.horizontalBookPage[1].page_id)
        // no experience page id: the first pages (up to six) are the trial pages
        assertEquals(4, book.experiencePageIds.size)
        // the units' page ids are what the catalogue jumps to
        assertEquals(listOf(listOf(101L, 101L, 102L), listOf(103L)), book.bookaudio_v2!!.map { it.containsPageIds })
    }

    @Test
    fun experiencePageIdEndsTrialPagesAndLocksLaterUnits() {
        experiencePageId = 102L
        val book = load("book.json").magicBook!!
        // Trial pages stop at page 102, so page 103 is not among them.
        assertEquals(listOf(101L, 101L, 102L), book.experiencePageIds.map { it.page_id })
        // the second unit starts after the trial pages: its catalogue row is locked
        assertEquals(listOf(false, false, true, true), book.bookaudio_v2_flat!!.map { it.isExpPage })
    }

    @Test
    fun bookRowKeepsTheBookmarkedPage() = runBlocking {
        val book = load("book.json").magicBook!!
        BookDataRepository().saveBookmark("900001", book.verticalBookPage[2])
        val row = NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).getBookInfo("900001")!!
        assertEquals("英语测试册", row.publishName)
        // The row takes its publish name from the book JSON and its bookmark from the third
        // vertical page, 103.
        assertEquals(103L, row.bookmarkPageId)
    }

    @Test
    fun missingJsonGivesError() {
        // A path the server does not serve yields a result with an error and no book, rather than
        // an exception.
        val result = load("missing.json", bookId = "900404")
        assertNull(result.magicBook)
        assertNotNull(result.error)
    }
}
