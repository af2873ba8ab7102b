/*
 * Opens the sample book and checks the title bar. The bar must show the book's name, and its back
 * button must put the reader activity into finishing.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.view.View
import android.widget.TextView
import com.renvatec.sdk.sdk_rj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpTitleComponentTest {

    @Test
    fun theTitleShowsTheBookNameAndItsBackButtonClosesTheReader() {
        val reader = SampleBookReader.open()
        assertEquals("英语三年级上册（样书）", reader.findViewById<TextView>(R.id.tv_book_name).text.toString())
        reader.findViewById<View>(R.id.iv_back).performClick()
        // isFinishing is already true straight after the click, with no idling in between.
        assertTrue(reader.isFinishing)
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
