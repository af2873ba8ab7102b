/*
 * Tests PepAuthRepository.auth against StubServer's book service. Rights come back as init info
 * holding the book's JSON URL, engine type and bought flag, while an unknown book gives the
 * server's error. A book answered once is answered again when the host cannot be reached. setUp
 * initializes PdpSDKManager with an app key, and tearDown empties BookService.bought so that
 * bought state does not leak between tests.
 */
package com.renvatec.pepsdk.repository

import android.app.Application
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.BookService
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PepAuthRepositoryTest {
    private val repository = PepAuthRepository()

    @Before
    fun setUp() {
        StubServer.start()
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "test"), null)
    }

    @After
    fun tearDown() {
        BookService.bought.clear()
    }

    /**
     * auth suspends, so it runs under runBlocking. buy_sign is put into pepExtraInfo only when
     * given; otherwise pepExtraInfo is null.
     */
    private fun auth(bookId: String, buySign: String? = null) = runBlocking {
        repository.auth(OpenBookParam(bookId).apply { pepExtraInfo = buySign?.let { JSONObject().put("buy_sign", it) } })
    }

    @Test
    fun rightsAreDecryptedIntoTheBooksInitInfoBoughtOrNot() {
        // A buy sign that does not match the book leaves isBuy false.
        val unpaid = auth("1212001", buySign = "not the book's sign").bookInitialize!!.engine_info!!
        assertEquals(StubServer.base() + "book/files/1212001/book.json", unpaid.jsonurl)
        assertEquals("engine_sdk_renjiao", unpaid.engineType)
        assertEquals(false, unpaid.isBuy)

        // Marking the book bought on the service gives isBuy true without any sign.
        BookService.bought += "1212001"
        assertEquals(true, auth("1212001").bookInitialize!!.engine_info!!.isBuy)

        val unknown = auth("999")
        assertNull(unknown.bookInitialize)
        assertEquals("书本不存在", unknown.throwable!!.message)
    }

    @Test
    fun withTheServerDownTheLastAnswerIsUsed() {
        auth("1212001")
        // Binds and then closes a socket, leaving a port that nothing listens on.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("pep.book.host", "http://127.0.0.1:$port")

        assertEquals(false, auth("1212001").bookInitialize!!.engine_info!!.isBuy)
        // nothing cached for this book: the request's failure
        val never = auth("1212002")
        assertNull(never.bookInitialize)
        assertTrue(never.throwable!!.message!!.contains("504"))
    }

    @Test
    fun withoutAnAppKeyNothingIsAsked() {
        // Initializing again with no app key makes auth fail before any request is made.
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(), null)
        assertEquals("appKey为空", auth("1212001").throwable!!.message)
    }
}
