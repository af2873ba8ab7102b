/*
 * Plays tracks from the stub server through NBPlayer. play attaches a listener that records each
 * state change, with -1 for an error, and keeps the error. It then runs the main looper until the
 * track ends, fails or 10 seconds pass. An encrypted book track must be decrypted, played to the
 * end and kept in the book's folder. The same file unencrypted, played as encrypted, must fail
 * with a decrypt error.
 */
package com.renvatec.sdk.nb_tools.media

import android.app.Application
import android.os.Looper
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NBPlayerTest {

    /** Plays url and runs the main looper until the track ends or fails: the states seen (-1: error) and the error. */
    private fun play(player: NBPlayer, url: String, isEncrypt: Boolean): Pair<List<Int>, Exception?> {
        val states = mutableListOf<Int>()
        var error: Exception? = null
        player.addListener(object : PlayerListener {
            override fun onPlayerStateChanged(playbackState: Int) {
                states.add(playbackState)
            }

            override fun onPlayerError(error: Exception) {
                // -1 goes into the same list as the player states, so the wait loop can stop on an
                // error too.
                states.add(-1)
                errorOf(error)
            }

            private fun errorOf(e: Exception) {
                error = e
            }
        })
        player.playAudio(url, isEncrypt)
        val deadline = System.currentTimeMillis() + 10_000
        while (IMediaPlayer.STATE_ENDED !in states && -1 !in states && System.currentTimeMillis() < deadline) {
            // idleFor advances the looper clock by 20 ms each round, so delayed player callbacks
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return states to error
    }

    @Test
    fun encryptedBookTrackIsDecryptedAndPlayedToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        ToolsCore.initTools(app, false, false, null, null, null)
        val url = StubServer.start() + "nbtools/enc/track_1.wav"
        // bookId decides which book's folder the downloaded track is saved under.
        val player = NBPlayer(app).apply { bookId = "b1" }

        val (states, error) = play(player, url, true)
        assertNull(error)
        // The last state recorded must be ENDED, with READY seen earlier.
        assertEquals(IMediaPlayer.STATE_ENDED, states.last())
        assertTrue(IMediaPlayer.STATE_READY in states)
        // the encrypted download is kept in the book's folder
        assertTrue(BookDirHelper.getBookDetailResource("b1", url).isFile)

        // the same file unencrypted is no book track: decryption fails and the error is reported
        val (plainStates, plainError) = play(player, StubServer.start() + "nbtools/files/track_1.wav", true)
        assertTrue(-1 in plainStates && IMediaPlayer.STATE_ENDED !in plainStates)
        // The failure's string is the assertion message. The decrypt error is expected as the
        // cause, not as the top-level exception.
        assertTrue(plainError.toString(), plainError?.cause?.message?.startsWith("decrypt failed") == true)
    }
}
