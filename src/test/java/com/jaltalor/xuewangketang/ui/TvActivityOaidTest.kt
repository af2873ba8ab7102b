/*
 * Robolectric tests of MainActivity's getOaidCert and getOaid bridge handlers. main points the app
 * API at a base url through the xwkt.api.base property, sets NetWorkManager up again and launches
 * MainActivity; api serves fixed answers from a local HttpServer. getOaidCert answers "1" once the
 * certificate is saved in the app's files directory and "0" otherwise. getOaid then answers the id
 * together with the referrer fields from the provider below.
 */
package com.jaltalor.xuewangketang.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.jaltalor.xuewangketang.data.network.NetWorkManager
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class TvActivityOaidTest {

    private var api: HttpServer? = null

    @After
    fun tearDown() {
        stopKoin()
        api?.stop(0)
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val cert get() = File(app.filesDir, "com.jaltalor.xuewangketang.cert.pem")

    /** The app API pointed at [base] (as the consent does on a first start), then the web shell. */
    private fun main(base: String = StubServer.start() + "api/"): MainActivity {
        Utils.init(app) // as utilcodex's provider does when the process starts (Robolectric makes it on first use)
        System.setProperty("xwkt.api.base", base)
        NetWorkManager.init(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** An app API answering rms/api/data/cert/get with [status] and [body]. */
    private fun api(status: Int, body: String): String {
        // Port 0 lets the system pick a free port; every path gets the same status and body.
        api = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.sendResponseHeaders(status, body.length.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
        // The base url with the port that was picked.
        return "http://127.0.0.1:${api!!.address.port}/"
    }

    /**
     * Waits up to 3 s for the first answer instead of returning after a single looper run.
     */
    private fun MainActivity.js(name: String, data: String = "") = mDatabind.webView.js(name, data, await = true)

    @Test
    fun getOaidCertDownloadsTheCertificateThenGetOaidAnswersTheId() {
        val main = main()
        // Before any certificate is saved, getOaid answers an error.
        assertEquals(listOf("""{"error":"获取失败"}"""), main.js("getOaid"))

        assertEquals(listOf("1"), main.js("getOaidCert"))
        assertTrue(cert.readText().startsWith("-----BEGIN CERTIFICATE-----"))
        // A second call with the certificate present still answers "1".
        assertEquals(listOf("1"), main.js("getOaidCert"))

        // Registers the referrer provider under that authority so getOaid can read the callback
        // and channel.
        Robolectric.setupContentProvider(AppGalleryReferrer::class.java, "com.huawei.appmarket.commondata")
        // single() also fails the test if more than one answer came.
        val answer = JSONObject(main.js("getOaid").single())
        assertEquals(36, answer.getString("oaid").length)
        assertEquals("cb-1", answer.getString("callback"))
        assertEquals("7", answer.getString("channelId"))
        assertFalse(answer.has("error"))
    }

    /** AppGallery's install referrer, as the app finds it when installed from there. */
    class AppGalleryReferrer : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, args: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("referrer")).apply {
                // A row only when the one selection argument is this app's package; otherwise the
                // cursor is empty.
                if (args?.single() == "com.jaltalor.xuewangketang") addRow(arrayOf("""{"callback":"cb-1","channelId":"7"}"""))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aFailedDownloadLeavesNoCertificateAndTheNextCallDownloadsIt() {
        // The API returns a url on port 1, where the download fails.
        val main = main(api(200, """{"code":0,"msg":"","data":{"url":"http://127.0.0.1:1/cert.pem"}}"""))
        assertEquals(listOf("0"), main.js("getOaidCert"))
        assertFalse(cert.exists())

        // Re-pointing at the StubServer and setting NetWorkManager up again makes the next call
        // succeed.
        System.setProperty("xwkt.api.base", StubServer.start() + "api/")
        NetWorkManager.init(app)
        assertEquals(listOf("1"), main.js("getOaidCert"))
        assertTrue(cert.readText().startsWith("-----BEGIN CERTIFICATE-----"))
    }

    @Test
    fun noCertificateOrAServerErrorAnswersZeroOnce() {
        StubServer.start()
        // stub.files is pointed at an empty temporary directory and cleared in finally, so it
        // cannot reach later calls.
        System.setProperty("stub.files", Files.createTempDirectory("nofiles").toString())
        try {
            assertEquals(listOf("0"), main().js("getOaidCert"))
        } finally {
            System.clearProperty("stub.files")
        }
        assertEquals(listOf("0"), main(api(500, "")).js("getOaidCert"))
        // Stopped here because the next api call replaces the reference that tearDown would stop.
        api?.stop(0)
        assertEquals(listOf("0"), main(api(200, """{"code":0,"msg":"","data":null}""")).js("getOaidCert"))
        assertFalse(cert.exists())
    }
}
