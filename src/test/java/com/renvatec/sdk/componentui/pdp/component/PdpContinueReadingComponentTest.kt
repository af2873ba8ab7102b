/*
 * Tests continuous reading, which is started from the bottom bar's "连读" button. played() collects
 * the id of every track the reader plays. From that list the tests check the start on the page's
 * first track, the stop after quitting, and the run across pages to the end of the book.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.os.Looper
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.open
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.played
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.press
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.data.TrackMode
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpContinueReadingComponentTest {

    @Test
    fun continueReadingStartsWithThePagesFirstTrackAndQuitReturnsToNormalReading() {
        val reader = open()
        // played() has to be called before the press, because it only records tracks played from
        // then on.
        val played = played(reader)
        press(reader, "连读")
        val component = SampleBookReader.component<PdpContinueReadingComponent>(reader)!!
        // The press runs at once on the immediate main dispatcher, so track 1 is already in the
        // list.
        assertEquals(listOf(1), played)
        component.binding.ivQuit.performClick()
        assertEquals(TrackMode.NORMAL, reader.viewModel.currentTrackMode)
        waitFor { (SampleBookReader.component<PdpContinueReadingComponent>(reader) == null).takeIf { it } }
        // Advancing the clock 2 seconds after quitting and finding the list unchanged shows that
        // no further track was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(1), played)
    }

    @Test
    fun afterThePagesLastTrackItTurnsToTheNextPageWithTracksAndEndsWithTheBook() {
        val reader = open()
        val played = played(reader)
        press(reader, "连读")
        // Tracks 1 and 2 are on page 1, and page 2 has none. So the third track comes from page 3,
        // which the next assertion confirms as page_id 103.
        waitFor { played.takeIf { it.size == 3 } }
        assertEquals(listOf(1, 2, 3), played)
        assertEquals(103L, reader.viewModel.currentBookPage!!.page_id)
        // After the book's last track the mode drops back to NORMAL by itself.
        waitFor { (reader.viewModel.currentTrackMode == TrackMode.NORMAL).takeIf { it } }
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
