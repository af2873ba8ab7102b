/*
 * Drives the recite flow of the sample book reader under Robolectric. The test opens the book,
 * enters recite mode through the view model, waits until the recite component is initialised and
 * its start button is fully opaque, clicks the button, and then waits for a scores component to
 * appear inside the recite container. Every state emitted on reciteStateFlow is gathered into a
 * list, so the test can check the order of the evaluation feedback and that Finish comes last.
 * Teardown empties the book table and both evaluation tables, so stored results never carry over
 * from one test to the next.
 */
package com.renvatec.sdk.componentui.pdp.component.recite

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.componentui.pdp.component.PdpScoresComponent
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpReciteComponentTest {

    /** Opens the sample book, enters recite as the bottom bar does and starts reciting the selected tracks. */
    private fun recite(states: MutableList<ReciteState>): PdpReciteComponent {
        val reader = SampleBookReader.open()
        // The collector starts before enterReciteMode, so the states emitted by that call and by
        // the run that follows all reach the list.
        reader.lifecycleScope.launch { reader.viewModel.reciteStateFlow.collect { states += it } }
        reader.viewModel.enterReciteMode()
        // waitFor returns the block's value once it is non-null, so the cast to a nullable type
        // keeps it polling until the component exists.
        val recite = waitFor { reader.componentContainer().findComponent(PdpReciteComponent::class.java) as PdpReciteComponent? }
        // takeIf turns false into null, so this waits until the component is both initialised and
        // shows a fully opaque start button.
        waitFor { recite.isInitialize.takeIf { it && recite.binding.btnStartRecite.alpha == 1f } }
        // both of the page's tracks are selected
        assertEquals("2/2", recite.binding.tvCheckCount.text.toString())
        recite.binding.btnStartRecite.performClick()
        return recite
    }

    /**
     * Polls the recite container until the scores component has been added after the run.
     */
    private fun scores(recite: PdpReciteComponent) = waitFor {
        recite.binding.containerRecite.findComponent(PdpScoresComponent::class.java) as PdpScoresComponent?
    }

    @Test
    fun recitingTwoSelectedTracksEndsInTheirScoreList() {
        // Only this test grants RECORD_AUDIO. The other test runs without it and expects the
        // failure text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val states = mutableListOf<ReciteState>()
        val scores = scores(recite(states))
        assertEquals("本次背诵成绩", scores.binding.tvTitle.text.toString())
        // The adapter is polled until it has items, because the list can fill after the component
        // appears.
        assertEquals(2, waitFor { scores.binding.recyclerView.adapter?.takeIf { it.itemCount > 0 } }.itemCount)
        assertEquals("60分", scores.binding.tvScore.text.toString())
        // 60 is not above 75: each track gets the fail feedback, in order
        assertEquals(listOf(ReciteState.EvaluatedAnimation(1, false), ReciteState.EvaluatedAnimation(2, false)),
            states.filterIsInstance<ReciteState.EvaluatedAnimation>())
        // Finish must be the last state, so nothing is emitted after the score list is shown.
        assertEquals(ReciteState.Finish, states.last())
    }

    @Test
    fun anEngineErrorEndsTheRunWithTheFailureInTheScoreList() {
        // No permission is granted here before reciting.
        val scores = scores(recite(mutableListOf()))
        assertEquals("评测失败，请重试", scores.binding.tvScore.text.toString())
    }

    @After
    fun tearDown() = runBlocking {
        // Pending main-looper work runs before the tables are cleared, so nothing queued writes
        // rows after the deletes.
        shadowOf(Looper.getMainLooper()).idle()
        NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks()
        NBMagicBookDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.writableDatabase.run {
            execSQL("DELETE FROM RoomTrackFollowEvaluation")
            execSQL("DELETE FROM RoomTrackReciteEvaluation")
        }
    }
}
