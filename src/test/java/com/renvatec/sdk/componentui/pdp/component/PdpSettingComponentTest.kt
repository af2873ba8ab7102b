/*
 * Opens the setting panel from the title bar's iv_setting button and changes its rows through real
 * views. It drags the speed seek bar with synthetic touch events and clicks two switches, then
 * checks each change in BookPreference, in the player or data provider, and in the view tree. The
 * host's onButtonPress calls, kept in SampleBookReader.pressed, must show SETTING when the panel
 * opens and EXIT_SETTING when it closes, in that order.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.idle
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.sdk_rj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpSettingComponentTest {

    @Test
    fun eachSettingIsStoredAndAppliedToTheReaderAndTheHostHearsTheOpenAndClose() {
        val reader = SampleBookReader.open()
        reader.findViewById<View>(R.id.iv_setting).performClick()
        val panel = waitFor { reader.findViewById<ViewGroup?>(R.id.cl_main) }
        // The panel's list is used only once all five setting rows are attached. getChildAt below
        // relies on that fixed order.
        val rows = waitFor { panel.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.childCount == 5 } }
        // open() cleared pressed, so opening the panel must have produced exactly this one host
        // call.
        assertEquals(listOf(PdpSDKButton.SETTING), SampleBookReader.pressed.map { it.first })
        val seekBar = rows.getChildAt(0).findViewById<View>(R.id.seekBar)
        // the speed bar: 0.5x 0.75x 1.0x 1.25x 1.5x 2.0x, dragged to the 5th mark
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A DOWN and then an UP at 0.8 of the bar's width land on the fifth of six marks,
            // 1.5x. Both events share one timestamp, so this is a tap rather than a drag.
            seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, seekBar.width * 0.8f, seekBar.height / 2f, 0))
        }
        // Idling 100 ms lets the change reach the preference and the player before they are read.
        idle(100)
        assertEquals(1.5f, BookPreference.getPlaySpeed())
        assertEquals(1.5f, reader.player.playbackSpeed)
        // translation off, eye protection on
        rows.getChildAt(1).findViewById<View>(R.id.iv_switch).performClick()
        rows.getChildAt(3).findViewById<View>(R.id.iv_switch).performClick()
        idle(100)
        // The second argument is the value returned when nothing is stored. Translation defaults
        // to on and eye protection to off, so these reads show that each click flipped its
        // setting.
        assertFalse(BookPreference.getSettingSwitchStatus(SettingTranslate.KEY, true))
        assertFalse(rows.getChildAt(1).findViewById<View>(R.id.iv_switch).isActivated)
        assertFalse(reader.bookDataProvider.isShowTranslate)
        assertTrue(BookPreference.getSettingSwitchStatus(SettingProtectEyesight.KEY, false))
        // Eye protection is checked through a view tagged "ProtectEyesight" that was added under
        // the activity's content root.
        assertNotNull(reader.findViewById<ViewGroup>(android.R.id.content).findViewWithTag("ProtectEyesight"))
        // closed: the panel goes and the host hears it
        panel.findViewById<View>(R.id.iv_close).performClick()
        idle(500)
        // After closing, the panel's cl_main view is no longer in the activity at all.
        assertNull(reader.findViewById(R.id.cl_main))
        assertEquals(listOf(PdpSDKButton.SETTING, PdpSDKButton.EXIT_SETTING), SampleBookReader.pressed.map { it.first })
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
