/*
 * Robolectric tests of the reading activity, which is started with its settings as a JSON string
 * in the "data" extra and talks to the StubServer. The first test follows one session: the loaded
 * url, the code dialog and its verification link, the history saved when a page finishes, and the
 * reading time stored on pause. The other tests cover a refused code, an expired login and the
 * no-network overlay. codeDialogAfterTap and awaitStub are shared with other tests in the package,
 * and they poll because the server answers off the main thread.
 */
package com.jaltalor.xuewangketang.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.dialog.CodeDialog
import com.jaltalor.xuewangketang.util.SpUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.AliApi
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AliReadActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() runs the activity up to resumed, so loading has begun when start returns.
     */
    private fun start(data: String) = Robolectric.buildActivity(
        AliReadActivity::class.java, Intent(app, AliReadActivity::class.java).putExtra("data", data)
    ).setup()

    @Test
    fun loadsTheBookShowsItsCodeSavesTheHistoryOnItsPageAndKeepsTheReadingTime() {
        // The StubServer's base url, under which the verification page is expected.
        val base = StubServer.start()
        val url = "https://ali.company.example/read?book=9787&ordinal=1"
        val controller = start(
            """{"bookIsbn":"9787","token":"t1","icon":true,"url":"$url","page":3,""" +
                    """"gradeName":"三年级","subjectName":"英语","mid":"m7","bizType":"tbdd"}"""
        )
        val ali = controller.get()
        val web = shadowOf(ali.mDatabind.webView)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals(View.VISIBLE, ali.mDatabind.ivIcon.visibility)

        val dialog = awaitStub { codeDialogAfterTap(ali) }
        assertEquals(200, (dialog.mDatabind.ivCode.drawable as BitmapDrawable).bitmap.width)
        dialog.mDatabind.ivQuestion.performClick()
        assertEquals("${base}h5/xwktApp/#/verification", web.lastLoadedUrl)

        // Cleared so that the first entry comes from the page finish below.
        AliApi.HISTORY.clear()
        web.webViewClient.onPageFinished(ali.mDatabind.webView, "https://ali.company.example/read?book=9787&ordinal=3")
        val saved = JSONObject(awaitStub { AliApi.HISTORY.firstOrNull() })
        // Compared as one list of values read in key order, so any mismatch shows every field at
        // once.
        assertEquals(listOf(3, "三年级", "英语", "9787", "m7", "tbdd"),
            listOf("type", "gradeName", "subjectName", "bookIsbn", "mid", "bizType").map { saved.get(it) })

        controller.pause()
        // aliTime is stored as a string holding a non-negative number.
        assertTrue((SpUtils.getParam(ali, "aliTime", "") as String).toLong() >= 0)
    }

    @Test
    fun aRefusedCodeOpensNoDialogAndAnExpiredLoginClosesTheScreen() {
        StubServer.start()
        // code 1 (no bookIsbn given to the server) and no url: nothing loads, the icon opens nothing
        val refused = start("""{"bookIsbn":"","token":"t1","icon":true}""").get()
        assertNull(shadowOf(refused.mDatabind.webView).lastLoadedUrl)
        // Tapped 30 times about 10 ms apart, so a dialog that opened late would also fail the
        // test.
        repeat(30) { Thread.sleep(10); assertNull(codeDialogAfterTap(refused)) }
        assertFalse(refused.isFinishing)

        val expired = start("""{"bookIsbn":"9787","icon":true,"url":"https://ali.company.example/read"}""").get()
        // takeIf gives null while the screen is not finishing, so awaitStub keeps polling until it
        // closes or times out.
        awaitStub { expired.isFinishing.takeIf { it } }
    }

    @Test
    fun withoutNetworkTheOverlayShowsUntilTheNetworkIsBack() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setActiveNetworkInfo(null)
        val ali = start("""{"url":"https://ali.company.example/read"}""").get()
        // The connectivity broadcast and an idle looper let the screen see the missing network
        // before the overlay is checked.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, ali.mDatabind.noNetView.visibility)
        assertEquals(ali.getString(R.string.no_net), ali.mDatabind.tvNoNet.text.toString())

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED
            )
        )
        // Reload with a connected mobile network must hide the overlay.
        ali.mDatabind.btReload.performClick()
        assertEquals(View.GONE, ali.mDatabind.noNetView.visibility)
    }
}

/** Taps the screen's iv_icon and answers the code dialog it opened, if any. */
internal fun codeDialogAfterTap(activity: androidx.fragment.app.FragmentActivity): CodeDialog? {
    activity.findViewById<View>(R.id.iv_icon).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // Null when no fragment is tagged codeDialog, which lets awaitStub keep waiting.
    return activity.supportFragmentManager.findFragmentByTag("codeDialog") as CodeDialog?
}

/** Runs the main looper and lets the stand-in server answer until [what] gives a value (at most 5 s). */
internal fun <T : Any> awaitStub(what: () -> T?): T {
    // 500 rounds of 10 ms give the 5 s limit; what is checked before each sleep, so a value that
    // is already there returns at once.
    repeat(500) {
        what()?.let { return it }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("timed out")
}
