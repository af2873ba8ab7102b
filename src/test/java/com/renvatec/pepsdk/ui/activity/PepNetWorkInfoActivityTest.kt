/*
 * Tests PepNetWorkInfoActivity. It runs network probes in the background and fills a list of
 * title/value rows, then hides its loading text. checked polls for that for up to ten seconds. The
 * probed host comes from the "pep.netcheck.host" property when set; with StubServer started and no
 * property, the rows show 127.0.0.1. clearHost removes the property after each test.
 */
package com.renvatec.pepsdk.ui.activity

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvatec.sdk.sdk_rj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PepNetWorkInfoActivityTest {

    @After
    fun clearHost() {
        System.clearProperty("pep.netcheck.host")
    }

    /** Starts the screen and waits for the background probes; returns it with its rows (title to value). */
    private fun checked(): Pair<PepNetWorkInfoActivity, LinearLayout> {
        val activity = Robolectric.buildActivity(PepNetWorkInfoActivity::class.java).setup().get()
        val loading = activity.findViewById<TextView>(R.id.tv_loading)!!
        val deadline = System.currentTimeMillis() + 10_000
        // Also stops at the deadline, so a probe that never finishes yields a partial row list,
        // not a hang.
        while (loading.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity to activity.findViewById<LinearLayout>(R.id.linearlayout_net_test)!!
    }

    /**
     * Each child LinearLayout is a row, with the title in its first TextView and the value in its
     * second. associate keeps insertion order, so the key list checks row order, but duplicate
     * titles would collapse into one entry.
     */
    private fun rows(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it) }
        .filterIsInstance<LinearLayout>()
        .associate { (it.getChildAt(0) as TextView).text.toString() to (it.getChildAt(1) as TextView).text.toString() }

    @Test
    fun rowsComeFromTheProbesAndCopyPutsThemOnTheClipboard() {
        StubServer.start()
        val (activity, list) = checked()
        val rows = rows(list)
        assertEquals(listOf("当前应用版本:", "设备型号:", "设备版本:", "当前是否联网:", "网络运营商:", "诊断的域名:",
            "联网类型:", "本机IP :", "本机DNS :", "DNS解析结果 :", "TCP连接测试 :"), rows.keys.toList())
        assertEquals("127.0.0.1", rows["诊断的域名:"])
        // The value itself is the failure message. The expected format is the address followed by
        // the lookup time in milliseconds.
        assertTrue(rows["DNS解析结果 :"]!!, rows["DNS解析结果 :"]!!.matches(Regex("127\\.0\\.0\\.1 \\(\\d+ms \\)")))
        assertEquals("是", rows["当前是否联网:"])

        activity.findViewById<View>(R.id.net_copy)!!.performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Copying joins each title and value, followed by ";\n", in row order; it then shows a
        // toast and finishes the screen.
        assertEquals(rows.entries.joinToString("") { it.key + it.value + ";\n" }, clip.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnresolvableHostLeavesTheResolveRowEmptyAndTheOthersFilled() {
        // A name Java rejects without a lookup, so no DNS query leaves this machine.
        System.setProperty("pep.netcheck.host", "[netcheck]")
        val rows = rows(checked().second)
        // All 11 rows are still shown when resolution fails.
        assertEquals(11, rows.size)
        assertEquals("[netcheck]", rows["诊断的域名:"])
        assertEquals("", rows["DNS解析结果 :"])
    }
}
