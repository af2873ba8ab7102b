/*
 * Tests repeat reading, which is started from the bottom bar's "复读" button. Two taps on the page's
 * tracks choose the span's ends, and the played track ids show the span looping. Quitting through
 * ivQuit resets the mode and the span start, and after that no further tracks play.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.os.Looper
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.open
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.played
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.press
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.tap
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.data.TrackMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpRepeatReadingComponentTest {

    @Test
    fun repeatReadingLoopsTheChosenSpanUntilQuit() {
        val reader = open()
        // The destructuring takes the page's first two tracks, so it needs at least two.
        val (t1, t2) = reader.viewModel.currentBookPage!!.track_info!!
        val played = played(reader)
        press(reader, "复读")
        val component = waitFor { SampleBookReader.component<PdpRepeatReadingComponent>(reader) }
        // The first tap picks the span's start and the second picks its end.
        tap(reader, t1)
        tap(reader, t2)
        waitFor { played.takeIf { it.size >= 4 } }
        // Playback keeps looping, so only the first four ids are compared: 1, 2, then 1, 2 again.
        assertEquals(listOf(1, 2, 1, 2), played.take(4))
        component.binding.ivQuit.performClick()
        assertEquals(TrackMode.NORMAL, reader.viewModel.currentTrackMode)
        assertNull(reader.viewModel.repeatStartTrack)
        waitFor { (SampleBookReader.component<PdpRepeatReadingComponent>(reader) == null).takeIf { it } }
        // The count is taken after the component is gone. Two seconds of idling must then add
        // nothing.
        val count = played.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(count, played.size)
    }

    @Test
    fun anEndChosenBeforeTheStartMakesTheSameSpan() {
        val reader = open()
        val (t1, t2) = reader.viewModel.currentBookPage!!.track_info!!
        val played = played(reader)
        press(reader, "复读")
        // The tracks are tapped in reverse order. The assertions below expect the view model to
        // store t1 as the start and t2 as the end anyway.
        tap(reader, t2)
        tap(reader, t1)
        waitFor { played.takeIf { it.size >= 2 } }
        assertEquals(t1, reader.viewModel.repeatStartTrack)
        assertEquals(t2, reader.viewModel.repeatEndTrack)
        assertEquals(listOf(1, 2), played.take(2))
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
