/*
 * Runs ZyPaySDK from a plain host Activity against StubServer. The test covers initialize, then
 * launchPayment with user, order number, product and pay type. The flow continues through
 * PayTransferActivity, PayActivity loading the cashier page and the order status check, whose
 * result reaches the callback. Results collect in codes and message, and awaitCode requires
 * exactly one code. Order numbers carry System.nanoTime() because a reused number is refused, as
 * the duplicate case shows.
 */
package com.obtezo.sdk.payment

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZyPaySDKTest {

    private val codes = mutableListOf<Int>()
    private var message: String? = null
    /**
     * Records every code, so a second unexpected answer makes codes.single() fail.
     */
    private val callback = OnPaymentCallback { code, msg -> codes.add(code); message = msg }
    private lateinit var host: Activity

    @Before
    fun setUp() {
        StubServer.start()
        // Reset so that an SDK initialized by an earlier test does not carry over;
        // launchBeforeInitialize relies on this.
        ZyPaySDK.sdkInstance = null
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun init() = ZyPaySDK.initialize(host, PayInitConfig.Builder().setAppId("test-app").build())

    private fun launch(exno: String, prodId: String = "vip-month", payType: Int = 1) =
        ZyPaySDK.launchPayment(host, "u1", exno, prodId, payType, callback)

    /** Runs the main looper until the callback has answered (or the started activity shows up). */
    private fun awaitCode(): Int {
        // Waits up to ten seconds for the first code; single() then fails on none or on more than
        // one.
        val end = System.currentTimeMillis() + 10_000
        while (codes.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return codes.single()
    }

    private fun awaitStarted(): android.content.Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(host).nextStartedActivity?.let { return it }
        }
        // Includes the codes in the message, so a payment refused early shows its code in the
        // failure.
        throw AssertionError("no activity started; codes=$codes")
    }

    @Test
    fun paymentRunsThroughOrderCashierAndTransferToUnpaid() {
        init()
        launch("p1-" + System.nanoTime(), payType = 2)
        val transferIntent = awaitStarted()
        assertEquals(PayTransferActivity::class.java.name, transferIntent.component!!.className)

        val transfer = Robolectric.buildActivity(PayTransferActivity::class.java, transferIntent).setup()
        // On setup the transfer screen starts PayActivity with the cashier URL in "path".
        val payIntent = shadowOf(transfer.get()).nextStartedActivity
        val path = payIntent.getStringExtra("path")!!
        val zyno = transferIntent.getStringExtra("zyno")
        // The path is base + "pay/cashier/" + the zyno extra + "?payType=" + the launch's pay type
        // (2 here).
        assertEquals(StubServer.base() + "pay/cashier/$zyno?payType=2", path)
        val pay = Robolectric.buildActivity(PayActivity::class.java, payIntent).setup().get()
        assertEquals(path, shadowOf(pay.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // back from the cashier: the transfer screen waits 3 s, closes and checks the order
        transfer.pause().resume()
        // Advancing three seconds of looper time runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(transfer.get().isFinishing)
        transfer.pause().stop().destroy()
        // The status from StubServer is 0, which is answered as PAYMENT_CHECK_FAILED together with
        // the status in the message.
        assertEquals(ZyPayError.PAYMENT_CHECK_FAILED, awaitCode())
        assertEquals("Payment result status=0", message)
    }

    @Test
    fun aHostClosedBeforeTheOrderIsMadeIsAnswered() {
        init()
        launch("p4-" + System.nanoTime())
        host.finish()
        // Finishing the host before the order request returns is answered with -40000.
        assertEquals(-40000, awaitCode())
    }

    @Test
    fun launchBeforeInitializeAnswersNotInitialized() {
        launch("n1")
        // Answered synchronously, so codes can be read without running the looper.
        assertEquals(listOf(ZyPayError.SDK_NOT_INITIALIZED), codes)
    }

    @Test
    fun launchWithoutNetworkAnswersNetworkError() {
        init()
        val cm = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        launch("net-" + System.nanoTime())
        assertEquals(listOf(ZyPayError.NETWORK_INVALID_ERROR), codes)
    }

    @Test
    fun serviceAndParameterErrorsMapToSdkCodes() {
        init()
        // Pay type 0 is refused synchronously, before any request.
        launch("pt-" + System.nanoTime(), payType = 0)
        assertEquals(ZyPayError.PARAMETER_ERROR, codes.removeAt(0))

        launch("np-" + System.nanoTime(), prodId = "")
        // An empty product id is refused only after a request, hence awaitCode.
        assertEquals(ZyPayError.PARAMETER_ERROR, awaitCode())
        codes.clear()

        val exno = "dup-" + System.nanoTime()
        launch(exno)
        // The first launch reaches the transfer screen; the second launch with the same number
        // then fails to create an order.
        awaitStarted()
        launch(exno)
        assertEquals(ZyPayError.CREATE_ORDER_FAILED, awaitCode())
    }

    @Test
    fun statusCheckOfPaidOrderAnswersSuccess() {
        init()
        // a service of the test's own that answers every status check paid
        val paid = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        paid.createContext("/") { ex ->
            val body = CryptoUtil.encrypt("""{"code":200,"data":{"payStatus":1}}""").toByteArray()
            ex.responseHeaders.set("Content-Type", "text/plain")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        paid.start()
        // Saved so the finally block can point the SDK back at StubServer for later tests.
        val stub = System.getProperty("xwkt.pay.base")
        System.setProperty("xwkt.pay.base", "http://127.0.0.1:${paid.address.port}/")
        try {
            launch("paid-" + System.nanoTime(), payType = 0) // sets the callback; rejected at once
            codes.clear()
            // Reported directly, without the transfer screen, to the callback registered by the
            // launch above.
            PaymentSdkImpl.reportTransferResult("u1", null, "paid", "ZY1")
            assertEquals(ZyPayError.SUCCESS, awaitCode())
        } finally {
            System.setProperty("xwkt.pay.base", stub)
            paid.stop(0)
        }
    }
}
