/*
 * Exercises the path the image loader takes for encrypted book files. EncryptedStreamFetcher
 * downloads a file from the stub server, keeps the encrypted copy in the book's folder, and hands
 * decrypted bytes to the Glide callback. fetch turns that callback into a CompletableFuture
 * result. The test then decrypts the saved copy directly: by file name, by URL, and by an explicit
 * name that is wrong. It also covers the text round trip and the rj_data decoding.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedStreamFetcher
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import java.io.File
import java.io.InputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.NbTools
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncipherUtilsTest {

    /**
     * The plain text that every successful decryption must reproduce byte for byte.
     */
    private val plain = File("stubs/files/nbtools/page_1.txt").readBytes()

    /** Fetches an encrypted page as the image loader does: Exception on failure, else the decrypted bytes. */
    private fun fetch(bookId: String, url: String): Any {
        val result = CompletableFuture<Any>()
        EncryptedStreamFetcher(OkHttpClient(), EncryptedUrl(bookId, url))
            .loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    // An onDataReady with null data would throw here instead of completing the
                    // future.
                    result.complete(data!!.readBytes())
                }

                override fun onLoadFailed(e: Exception) {
                    result.complete(e)
                }
            })
        // Waits up to 10 seconds for either callback. If neither arrives, get throws a
        // TimeoutException.
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun bookFilesFromTheServerDecryptWithTheirNameAsKey() {
        ToolsCore.initTools(RuntimeEnvironment.getApplication(), false, false, null, null, null)
        val url = StubServer.start() + "nbtools/enc/page_1.txt"

        assertArrayEquals(plain, fetch("b1", url) as ByteArray)
        // the encrypted copy stays in the book's folder for later reads
        val saved = BookDirHelper.getBookDetailResource("b1", url)
        assertArrayEquals(plain, EncipherUtils.decrypt("page_1.txt", saved))
        // A query string appended to the URL does not change the key that decryptByUrl uses.
        assertArrayEquals(plain, EncipherUtils.decryptByUrl("$url?v=2", saved.readBytes()))

        // another key (or plain data) does not decrypt: the download is dropped
        assertNull(EncipherUtils.decryptByByteArray("page_2.txt", saved.readBytes()))
        // An unencrypted file fetched as encrypted fails with IllegalStateException.
        assertTrue(fetch("b1", StubServer.start() + "nbtools/files/page_1.txt") is IllegalStateException)
        // The failed download leaves no file in the book's folder.
        assertTrue(!BookDirHelper.getBookDetailResource("b1", StubServer.start() + "nbtools/files/page_1.txt").exists())
    }

    @Test
    fun textRoundTripAndRjData() {
        assertEquals("b1truediandu", EncipherUtils.decrypt(EncipherUtils.encrypt("b1truediandu")))
        // Input that is not encrypted decrypts to an empty string, not to null.
        assertEquals("", EncipherUtils.decrypt("not encrypted"))
        // The stub encrypts with the rj_data key, and decryptRjData returns the original JSON
        // text.
        assertEquals("{\"a\":1}", EncipherUtils.decryptRjData(NbTools.encrypt("rj_data", "{\"a\":1}".toByteArray())))
        assertNull(EncipherUtils.decryptRjData(null))
    }
}
