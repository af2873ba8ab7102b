/*
 * Downloads blobs from the stub server with OkDownload. NbTools.cutAfter makes the stub break off
 * each answer after that many bytes, and NbTools.ranges records the Range header of every request,
 * or "" when there is none. A file over 30 MB is fetched in four ranged parts: a first interrupted
 * run fails, and a second run resumes each part. A small file is fetched whole, and a failed small
 * download leaves no file behind.
 */
package com.renvatec.sdk.nb_tools.download

import android.app.Application
import android.os.Looper
import com.renvatec.sdk.nb_tools.download.core.addDownloadListener
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.NbTools
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkDownloadTest {

    @After
    fun tearDown() {
        // -1 turns off the cut, so later tests get whole answers.
        NbTools.cutAfter = -1
    }

    /** Starts the download and runs the main looper until it succeeds (the file) or fails (the error). */
    private fun download(url: String, dest: File): Any {
        var result: Any? = null
        OkDownload.Builder(RuntimeEnvironment.getApplication()).url(url).destinationPath(dest.path).build().apply {
            addDownloadListener(onSuccess = { result = it }, onFailure = { result = it })
        }.download()
        // The looper is idled in the loop because the listener's callbacks need the main looper to
        // run. The loop gives up after 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun multiPartDownloadResumesWhereEachPartStopped() {
        val size = 30L * 1024 * 1024 + 1003 // over 30 MB: four ranged parts
        val url = StubServer.start() + "nbtools/blob/$size"
        val dest = File(RuntimeEnvironment.getApplication().filesDir, "books/blob.bin")
        val block = size / 4
        // With size 31,458,283, block is 7,864,570. That gives 0–7,864,569, 7,864,570–15,729,139,
        // 15,729,140–23,593,709 and 23,593,710–31,458,282, so the last part takes the 3 leftover
        // bytes.
        val parts = (0 until 4).map { i -> i * block to if (i == 3) size - 1 else (i + 1) * block - 1 }

        NbTools.ranges.clear()
        NbTools.cutAfter = 1_000_000 // every answer breaks off after 1 MB
        assertTrue(download(url, dest) is DownloadException)
        // The first run asks for each of the four full ranges exactly once.
        assertEquals(parts.map { "bytes=${it.first}-${it.second}" }.toSet(), NbTools.ranges.toSet())

        NbTools.ranges.clear()
        NbTools.cutAfter = -1
        assertEquals(dest, download(url, dest))
        // each unfinished part asks only for the bytes it lacks
        val resumed = NbTools.ranges.map { r -> r.removePrefix("bytes=").split("-").map { it.toLong() } }
        // Every resumed range ends where its part ends and starts inside that part.
        assertTrue(resumed.all { (start, end) -> parts.any { (s, e) -> end == e && start in s..e } })
        // At least one range starts past its part's start, which shows a resume rather than a
        // restart.
        assertTrue(resumed.any { (start, _) -> parts.none { it.first == start } })

        assertEquals(size, dest.length())
        dest.inputStream().buffered().use { input ->
            for (i in 0 until size) {
                // Compares every byte with the stub's generator, so a misplaced part fails at its
                // first byte.
                if (input.read().toByte() != NbTools.blobByte(i)) throw AssertionError("byte $i differs")
            }
        }
    }

    @Test
    fun smallFileIsDownloadedWholeAndAFailedRangeIsReported() {
        val base = StubServer.start()
        val dest = File(RuntimeEnvironment.getApplication().filesDir, "books/small.bin")
        NbTools.ranges.clear()
        assertEquals(dest, download(base + "nbtools/blob/5000", dest))
        // The 5000-byte file is one request with no Range header, which shows up as "".
        assertEquals(listOf(""), NbTools.ranges) // no Range below 10 MB
        assertEquals(5000L, dest.length())

        // The 6000-byte answer breaks off after 100 bytes.
        NbTools.cutAfter = 100
        val error = download(base + "nbtools/blob/6000", File(dest.parentFile, "broken.bin"))
        assertTrue(error is DownloadException)
        // The failed download leaves no destination file behind.
        assertTrue(!File(dest.parentFile, "broken.bin").exists())
    }
}
