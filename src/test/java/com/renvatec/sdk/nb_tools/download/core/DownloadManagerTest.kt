/*
 * Checks the queue of DownloadManager. Five tasks are added before the listener, as the book
 * download does. One of them points at a missing file and gets a 404. The test waits until the
 * listener has reported every URL, then checks that the failure was reported without stopping the
 * queue and that each success has the right file length.
 */
package com.renvatec.sdk.nb_tools.download.core

import android.app.Application
import android.os.Looper
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {

    @Test
    fun queuedTasksAllRunWhenTheListenerComesAfterAddTask() {
        val app = RuntimeEnvironment.getApplication()
        val base = StubServer.start()
        val missing = base + "nbtools/files/none.bin"
        val sizes = listOf(1000L, 2000L, 3000L, 4000L)
        // Five URLs: the 1000-byte blob, the missing file, and blobs of 2000, 3000 and 4000 bytes.
        val urls = listOf(base + "nbtools/blob/1000", missing) + sizes.drop(1).map { base + "nbtools/blob/$it" }
        // Maps each URL to its file length on success or to its exception on failure.
        val done = mutableMapOf<String, Any>()
        // as the book download does: tasks first, then the listener; the default runs one at a time
        val manager = DownloadManager()
        urls.forEachIndexed { i, url ->
            manager.addTask(OkDownload.Builder(app).url(url).destinationPath(File(app.filesDir, "q/$i.bin").path).build())
        }
        manager.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadSuccess(url: String, file: File) {
                done[url] = file.length()
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                done[url] = error
            }
        })
        val deadline = System.currentTimeMillis() + 30_000
        // Stops once all five URLs are reported or after 30 seconds.
        while (done.size < urls.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // a failed task (404) is reported and the queue goes on
        assertEquals(DownloadError.INVALID_REQUEST_PARAMS, (done[missing] as DownloadException).error)
        // Results are looked up by URL, so the check does not depend on the order in which tasks
        // finish.
        assertEquals(sizes, urls.filter { it != missing }.map { done[it] })
    }
}
