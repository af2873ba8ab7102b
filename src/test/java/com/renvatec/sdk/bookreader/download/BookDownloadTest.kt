/*
 * Exercises the book download service against the stub server. Cases are a full download with
 * progress and stored state, pause and resume of a large file by HTTP range, a failed file that
 * does not block the next queued book, and a cancel. Events records each callback as a string and
 * asserts it arrives on the main looper. download starts a job and pumps the main looper until a
 * finish or error follows the events already recorded. book() builds a book JSON from the sample
 * book with extra pages and writes it where BookDirHelper keeps it, so the service works from that
 * kept copy. NbTools.holdAfter and release let a test stall the stub part way through a file.
 * tearDown restores them, cancels every download and deletes the book rows the tests can create.
 */
package com.renvatec.sdk.bookreader.download

import android.app.Application
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.DownloadBookService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.download.database.DownloadDatabase
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.BookService
import stubserver.NbTools
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookDownloadTest {
    /**
     * Read on each use, because Robolectric gives each test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var base: String
    private lateinit var service: DownloadBookService

    /** The callbacks in order, as "start", "progress n", "finish", "error E"; each checked to come on the main thread. */
    private inner class Events : DownloadCallback {
        val list = mutableListOf<String>()
        private fun add(e: String) {
            // Fails the test if any callback is delivered off the main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            list.add(e)
        }

        override fun onDownloadStart(bookId: String) = add("start")
        override fun onDownloadProgress(bookId: String, progress: Int) = add("progress $progress")
        override fun onDownloadFinish(bookId: String) = add("finish")
        override fun onDownloadError(bookId: String, downloadError: DownloadError) = add("error $downloadError")
    }

    @Before
    fun setUp() {
        base = StubServer.start()
        PdpSDKManager.init(app, PdpSDKConfig(appKey = "test"), null)
        // The !! makes setup fail at once if no DownloadBookService implementation is registered.
        service = AutoServiceHelper.loadFirst(DownloadBookService::class.java)!!
    }

    @After
    fun tearDown() {
        NbTools.holdAfter = -1
        NbTools.release.countDown()
        service.cancelAllDownload()
        // the book database outlives the test's application
        runBlocking { listOf("1212001", "1212007", "1212009").forEach { NBMagicBookDB.getBookInfoDao(app).delete(it) } }
    }

    /**
     * Idles the main looper every 10 ms until done holds or 30 s of wall time pass. The final
     * assert turns a timeout into a test failure.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private fun download(bookId: String, url: String, events: Events = Events()): Events {
        // Events passed in may already hold entries; only callbacks after that count end the wait,
        // so one Events can span several downloads.
        val size = events.list.size
        service.downloadBook(bookId, url, events)
        runUntil { events.list.drop(size).any { it == "finish" || it.startsWith("error") } }
        return events
    }

    /**
     * Files are stored under the book's resource directory, named by the md5 of their link.
     */
    private fun resource(bookId: String, url: String) = File(BookDirHelper.getBookResourceDir(bookId), url.md5())

    /** The sample book's JSON with [pages] more pages (its first page's image under other links), kept as BookHelper keeps it. */
    private fun book(bookId: String, pages: Int, edit: (JsonObject) -> Unit = {}): String {
        val json = JsonParser.parseString(URL(PepHost.host + "/files/1212001/book.json").readText()).asJsonObject
        val first = json.getAsJsonArray("bookpage")[0].asJsonObject
        repeat(pages) { i ->
            json.getAsJsonArray("bookpage").add(JsonObject().apply {
                // Extra pages get ids from 200 up and reuse the first page's image with a distinct
                // ?n=i query, so each one has its own md5 file name.
                addProperty("page_id", 200 + i)
                addProperty("page_name", "x$i")
                addProperty("page_url", first["page_url"].asString + "?n=$i")
            })
        }
        edit(json)
        // This link is recorded but never requested; the kept JSON written next is what the
        // service reads.
        val url = base + "book/files/$bookId/book.json" // not served: the kept JSON is used
        BookDirHelper.getJsonFile(bookId).writeText(json.toString())
        BookDirHelper.writeJsonUrlToFile(bookId, url)
        return url
    }

    @Test
    fun sampleBookIsDownloadedWithProgressAndStateAndASecondDownloadFindsNothingMissing() {
        val json = JsonParser.parseString(URL(PepHost.host + "/files/1212001/book.json").readText()).asJsonObject
        val urls = json.getAsJsonArray("bookpage").flatMap { p ->
            listOf(p.asJsonObject["page_url"].asString) + p.asJsonObject.getAsJsonArray("track_info").map { it.asJsonObject["track_url"].asString }
        }
        val events = download("1212001", PepHost.host + "/files/1212001/book.json")

        assertEquals("start", events.list.first())
        assertEquals("finish", events.list.last())
        // Progress values must end at 100, never go down, and arrive more than twice.
        val progress = events.list.filter { it.startsWith("progress") }.map { it.substringAfter(' ').toInt() }
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        assertTrue(progress.size > 2)
        // Every page image and track audio on disk must match the served bytes exactly.
        urls.forEach { assertEquals(it, URL(it).readBytes().toList(), resource("1212001", it).readBytes().toList()) }
        // A finished book's row has downloadState 1.
        assertEquals(1, runBlocking { NBMagicBookDB.getBookInfoDao(app).getBookInfo("1212001")!!.downloadState })

        BookService.ranges.clear()
        // A second download of a complete book reports only start and finish, and makes no range
        // requests because nothing is missing.
        assertEquals(listOf("start", "finish"), download("1212001", PepHost.host + "/files/1212001/book.json").list)
        assertEquals(emptyList<String>(), BookService.ranges)
    }

    @Test
    fun fullDownloadUnzipsByFolderKeepsImagesAndResumesFromTheSavedRange() {
        // 11×1024×1024 = 11,534,336 bytes, which puts the file over the 10 MB mark where downloads
        // are resumable.
        val video = base + "nbtools/blob/${11L * 1024 * 1024}" // resumable (over 10 MB), not a zip
        val url = book("1212009", 100) {
            it.getAsJsonObject("resource").add("video", JsonObject().apply { addProperty("url", video) })
        }
        val details = BookDirHelper.getBookResourceDir("1212009")
        // With holdAfter at 1 MB and a fresh latch, the stub stalls the video part way through
        // until release is counted down.
        NbTools.holdAfter = 1024 * 1024
        NbTools.release = CountDownLatch(1)
        NbTools.ranges.clear()
        val events = Events()
        service.downloadBook("1212009", url, events)
        // A non-empty .tmp file shows the video is part way through when the pause is sent.
        runUntil { File(details, video.md5() + ".tmp").length() > 0 }
        service.pauseDownloadBook("1212009")
        // The held stream is released only after the pause, so the transfer stops from the pause.
        NbTools.release.countDown()
        val dao = DownloadDatabase.getInstance(app).downloadDao()
        // Waits until a non-zero resume position for the video is saved in the download database.
        runUntil { runBlocking { dao.queryByTaskUrl(video) }.singleOrNull()?.currentPosition ?: 0L > 0L }
        // The short sleep and idle let the PAUSED error, posted from a worker, reach the main
        // thread before it is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("error PAUSED", events.list.last())
        val saved = runBlocking { dao.queryByTaskUrl(video) }.single().currentPosition

        val resumed = download("1212009", url) // the resumed book reports to the new callback
        assertEquals(listOf("start", "finish"), listOf(resumed.list.first(), resumed.list.last()))
        // The first request asks for the whole file, bytes 0 to 11,534,335; the resume asks from
        // the saved position to the same end.
        assertEquals(listOf("bytes=0-${11L * 1024 * 1024 - 1}", "bytes=$saved-${11L * 1024 * 1024 - 1}"), NbTools.ranges)
        assertEquals(11L * 1024 * 1024, resource("1212009", video).length())
        // the zips are unpacked by folder under the names of the files they hold, then deleted; images stay
        val names = JsonParser.parseString(BookDirHelper.getJsonFile("1212009").readText()).asJsonObject.getAsJsonArray("bookpage")
            .flatMap { p -> listOf(p.asJsonObject["page_url"].asString) + (p.asJsonObject.getAsJsonArray("track_info")?.map { it.asJsonObject["track_url"].asString } ?: emptyList()) }
            .map { it.md5() }.toSet() + video.md5()
        // The directory must hold exactly the md5-named page, track and video files, so no zip or
        // .tmp file is left behind.
        assertEquals(names, details.list()!!.toSet())
    }

    @Test
    fun aFailedFileIsReportedAndTheNextQueuedBookThenRuns() {
        val missing = base + "book/enc/1212008/none.png"
        // The second page's image points at a file the stub does not serve, so this book's
        // download fails.
        val url = book("1212008", 0) { it.getAsJsonArray("bookpage")[1].asJsonObject.addProperty("page_url", missing) }
        val failed = Events()
        service.downloadBook("1212008", url, failed)
        // This download is queued behind the failing one and must still run to its finish.
        val next = download("1212001", PepHost.host + "/files/1212001/book.json") // waits for a free slot
        runUntil { failed.list.any { it.startsWith("error") } }

        // Apart from progress, the failed book reports only start and NETWORK_FAILURE.
        assertEquals(listOf("start", "error NETWORK_FAILURE"), failed.list.filterNot { it.startsWith("progress") })
        assertEquals("finish", next.list.last())
        // Files of the failed book that did exist were still saved.
        assertTrue(File(BookDirHelper.getBookResourceDir("1212008"), base.plus("book/enc/1212001/page_3.png").md5()).isFile)
        // A failed book gets no row in the book database.
        assertEquals(null, runBlocking { NBMagicBookDB.getBookInfoDao(app).getBookInfo("1212008") })
    }

    @Test
    fun cancelIsReportedOnceAndLeavesNoPartFileOrSavedRange() {
        // A size different from the pause test's gives this test's video a distinct link.
        val video = base + "nbtools/blob/${11L * 1024 * 1024 + 1}"
        val url = book("1212007", 100) {
            it.getAsJsonObject("resource").add("video", JsonObject().apply { addProperty("url", video) })
        }
        val details = BookDirHelper.getBookResourceDir("1212007")
        NbTools.holdAfter = 1024 * 1024
        NbTools.release = CountDownLatch(1)
        val events = Events()
        service.downloadBook("1212007", url, events)
        runUntil { File(details, video.md5() + ".tmp").length() > 0 }
        service.cancelDownloadBook("1212007")
        NbTools.release.countDown()
        val dao = DownloadDatabase.getInstance(app).downloadDao()
        // Waits until no .tmp file is left and no saved range remains for the video.
        runUntil { details.list()!!.none { it.endsWith(".tmp") } && runBlocking { dao.queryByTaskUrl(video) }.isEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one OPERATION_CANCELLED error is reported, and no finish.
        assertEquals(listOf("error OPERATION_CANCELLED"), events.list.filter { it.startsWith("error") })
        assertTrue(events.list.none { it == "finish" })
    }
}
