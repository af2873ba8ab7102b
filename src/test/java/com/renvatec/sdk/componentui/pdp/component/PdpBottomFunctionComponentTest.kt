/*
 * Drives the reader's bottom function bar on the sample book. Each test opens the reader through
 * SampleBookReader, reads the names and enabled flags from the bar's adapter data, then turns the
 * ViewPager2 to another page and waits for the flags to change. Button presses go through the
 * bar's RecyclerView rows and reach the host callback, which records them in
 * SampleBookReader.pressed. The teardown deletes the stored books so the next test opens the book
 * afresh.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.open
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.press
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.pressed
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.sdk_rj.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpBottomFunctionComponentTest {

    /**
     * Maps each button name to its isEnable flag. associate keeps only the last entry for a
     * repeated name, so these assertions rely on the names being unique.
     */
    private fun enabled(bar: PdpBottomFunctionComponent) = bar.adapter.getData().associate { it.name to it.isEnable }

    @Test
    fun theBarShowsTheBuiltInButtonsAndTheBooksExtensionButtonWhosePressReachesTheHost() {
        val reader = open()
        val bar = SampleBookReader.component<PdpBottomFunctionComponent>(reader)!!
        assertEquals(listOf("复读", "连读", "评测", "背诵", "拓展"), bar.adapter.getData().map { it.name })
        // ViewPager2 position 2 is the third page, which is why the host later sees pageNo "3".
        reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem = 2
        // waitFor stops only on a non-null result, and takeIf turns false into null. So the loop
        // keeps idling until the button is actually enabled, not just until it exists.
        waitFor { enabled(bar)["拓展"]?.takeIf { it } }
        press(reader, "拓展")
        // open() cleared pressed, so single() fails unless this one press made exactly one host
        // call.
        val (button, info) = pressed.single()
        assertEquals(PdpSDKButton.EXTENSION_BUTTON, button)
        assertEquals("3", info.leftPage!!.pageNo)
        assertEquals("r-201", info.leftPage!!.extensionInfo!!.getString("resource_id"))
    }

    @Test
    fun theExtensionButtonIsEnabledOnlyOnItsPagesAndTheTrackButtonsOnlyWhereThereAreTracks() {
        val reader = open()
        val bar = SampleBookReader.component<PdpBottomFunctionComponent>(reader)!!
        // page 1: tracks, outside the extension's pages 2..3; a press of the disabled button reaches no host
        assertEquals(mapOf("复读" to true, "连读" to true, "评测" to true, "背诵" to true, "拓展" to false), enabled(bar))
        // On page 1 the "拓展" row is disabled, so tapping it must leave pressed empty.
        press(reader, "拓展")
        assertTrue(pressed.isEmpty())
        // page 2: no tracks, inside the extension's pages
        reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem = 1
        // The wait is only for "拓展" to turn on. The full map asserted next checks that the same
        // page change also switched off the four track buttons.
        waitFor { enabled(bar).takeIf { it["拓展"] == true } }
        assertEquals(mapOf("复读" to false, "连读" to false, "评测" to false, "背诵" to false, "拓展" to true), enabled(bar))
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
