/*
 * Calls the printer handlers getBleState, jumpPrintDetail and jumpSearchBle on MainActivity. All
 * the first calls are made before the ModelUtil.isPrinter() branch, so in builds without the
 * printer every one of them must answer nothing. In the printer build they must answer the saved
 * printer and start the detail and Bluetooth screens.
 */
package com.jaltalor.xuewangketang.ui.activity

import com.jaltalor.xuewangketang.ui.js
import com.jaltalor.xuewangketang.ui.launchMain
import android.os.Looper
import com.jaltalor.xuewangketang.util.ModelUtil
import com.jaltalor.xuewangketang.util.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The printer handlers: in the printer build (mvn test -Dapp.gbgc=ali) they answer, in the others they are absent. */
@RunWith(RobolectricTestRunner::class)
class MainActivityPrinterTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The returned list collects the handler's answers to the page.
     */
    private fun MainActivity.js(name: String, data: String) = mDatabind.webView.js(name, data)

    @Test
    fun printerHandlersAnswerTheSavedPrinterAndRefuseEmptyContent() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Called before any name is saved, so the printer build answers code 0.
        val none = main.js("getBleState", "")
        // Saving "ble_name" through SpUtils makes getBleState answer code 1 with that name.
        SpUtils.setParam(RuntimeEnvironment.getApplication(), "ble_name", "P-58")
        val ble = main.js("getBleState", "")
        val empty = main.js("jumpPrintDetail", """{"type":1,"content":""}""") + main.js("jumpPrintDetail", "{}")
        if (!ModelUtil.isPrinter()) {
            assertEquals(emptyList<String>(), none + ble + empty)
            return
        }
        assertEquals(listOf("""{"code":0}"""), none)
        assertEquals(listOf("""{"code":1,"name":"P-58"}"""), ble)
        assertEquals(listOf("""{"code":-1}""", """{"code":-1}"""), empty)
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // The type and content are passed to PrintDetailActivity as extra_type and extra_content.
        assertEquals(listOf("""{"code":1}"""), main.js("jumpPrintDetail", """{"type":2,"content":"hello"}"""))
        val detail = shadowOf(main).nextStartedActivity
        assertEquals("com.jaltalor.xuewangketang.ui.activity.PrintDetailActivity", detail.component!!.className)
        assertEquals(2, detail.getIntExtra("extra_type", 0))
        assertEquals("hello", detail.getStringExtra("extra_content"))
        main.js("jumpSearchBle", "")
        assertEquals("com.jaltalor.xuewangketang.ui.activity.BleActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }
}
