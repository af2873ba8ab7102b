/*
 * Exercises follow reading and its result panels on the sample book. Tests open the reader with a
 * host that also collects single and whole-page evaluation results. They enter follow reading
 * through the view model, then tap a track's centre so it is recorded and scored. Scores then
 * travel to the result panel, to the track's score tag and the score list read back from Room, and
 * to the host when follow reading is left. Two tests call WordScoreView and
 * PdpFollowReciteViewModel directly, without a reader. The teardown clears the book and evaluation
 * tables, so no score outlives its test.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.EvaluationScoreTextView
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer
import com.renvatec.sdk.componentui.common.EvaluationTipsComponent
import com.renvatec.sdk.componentui.databinding.PdpWordScoreTextViewBinding
import com.renvatec.sdk.componentui.pdp.adapter.FollowLongSentenceAdapter
import com.renvatec.sdk.componentui.pdp.adapter.PdpScoreAdapter
import com.renvatec.sdk.componentui.pdp.component.PdpScoresComponent
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.idle
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.componentui.pdp.data.LongSentenceModel
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDatabase
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.Detail
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.data.EvaluationServerType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpFollowComponentTest {
    /**
     * Gets one entry per onEvalResult call, that is, per scored track or sentence.
     */
    private val results = mutableListOf<SimpleEvaluationResult>()
    /**
     * Each whole-page list is flattened in here, so two leave events would mix their results.
     */
    private val wholePage = mutableListOf<SimpleEvaluationResult>()
    /**
     * Only the evaluation callbacks are overridden. onButtonPress still records into
     * SampleBookReader.pressed through Host.
     */
    private val callback = object : SampleBookReader.Host() {
        override fun onEvalResult(data: PdpSDKBookInfo, result: SimpleEvaluationResult) { results += result }
        override fun onWholePageEvalResult(data: PdpSDKBookInfo, list: List<SimpleEvaluationResult>) { wholePage += list }
    }

    private fun open() = SampleBookReader.open(callback)

    /** Enters follow reading as the bottom bar does and taps the page's first track. */
    private fun followFirstTrack(reader: BookReaderActivity): PdpFollowComponent {
        reader.viewModel.enterFollowReadingMode()
        val follow = waitFor { reader.componentContainer().findComponent(PdpFollowComponent::class.java) as PdpFollowComponent? }
        // Waits until the component reports itself initialized before any track is tapped.
        waitFor { follow.isInitialize.takeIf { it } }
        val rect = reader.viewModel.currentBookPage!!.track_info!![0].getShowRect()
        // the page is drawn inside the photo view's padding, which follow reading sets
        val photo = reader.findViewById<View>(R.id.photo_view)
        // The tap sits at the first track's centre, shifted by the photo view's padding. It is
        // retried until onViewTap returns true.
        waitFor { reader.findViewById<BookClickDispatchContainer>(R.id.fl_paster)
            .onViewTap(null, rect.centerX() + photo.paddingLeft, rect.centerY() + photo.paddingTop).takeIf { it } }
        return follow
    }

    /**
     * The result panel is searched inside the follow component's root and polled until it appears.
     */
    private fun resultPanel(follow: PdpFollowComponent) = waitFor {
        follow.followBinding.root.findComponent(PdpSingleEvaluationResultComponent::class.java) as PdpSingleEvaluationResultComponent?
    }

    @Test
    fun followingATrackEndsInItsResultPanelSavedAndShownInTheScoreList() {
        // Granting RECORD_AUDIO lets the recording run. The no-microphone test leaves this out and
        // gets the failed result instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val reader = open()
        val follow = followFirstTrack(reader)
        val panel = resultPanel(follow)
        // the stand-in scores the track's evaluation text "你好" 60 + 0 % 41
        assertEquals("60", panel.binding.tvScore.text.toString())
        assertEquals("100%", panel.binding.tvIntegrity.text.toString())
        assertEquals(60f, results.single().score)
        assertEquals(TrackMode.FOLLOW_READING, results.single().trackMode)
        // the track's score tag ("分") shows its result again, read from Room
        panel.removeSelf()
        // single() requires exactly one score tag on the page, the one for the followed track.
        val tag = reader.findViewById<ViewGroup>(R.id.trackInfoContainer).children.filterIsInstance<EvaluationScoreTextView>().single()
        tag.performClick()
        assertEquals("60", waitFor { resultPanel(follow).takeIf { it !== panel } }.binding.tvScore.text.toString())
        // saved in Room: the score list reads it back; the page's other track, not followed, is listed
        // but leaves the average alone
        panel.hide()
        follow.followBinding.includeInteract.ivScore.performClick()
        val scores = waitFor { follow.followBinding.root.findComponent(PdpScoresComponent::class.java) as PdpScoresComponent? }
        val list = waitFor { scores.binding.recyclerView.adapter?.takeIf { it.itemCount > 0 } }
        assertEquals(2, list.itemCount)
        assertEquals("60分", scores.binding.tvScore.text.toString())
        // the recording plays back from its row until it ends
        val record = waitFor { scores.binding.recyclerView.findViewHolderForAdapterPosition(0) as PdpScoreAdapter.PdpScoreViewHolder? }.binding.imgRecord
        record.performClick()
        // The record button stays selected while its recording plays. The wait below passes once
        // playback has ended and cleared it.
        assertTrue(record.isSelected)
        waitFor { record.takeIf { !it.isSelected } }
        // the "?" opens the tips for follow reading
        scores.binding.imgQuestion.performClick()
        val tips = waitFor { follow.followBinding.root.findComponent(EvaluationTipsComponent::class.java) as EvaluationTipsComponent? }
        assertEquals("跟读打分", tips.binding.title.text.toString())
        // leaving hands the host the page's results as Room restores them, with their text and recording
        follow.followBinding.includeInteract.ivExit.performClick()
        // singleOrNull stays null until exactly one result has arrived. Any more would keep it
        // null and time out.
        val restored = waitFor { wholePage.singleOrNull() }
        // The text and recording path restored from Room must equal the ones the host received
        // live.
        assertEquals(results.single().content!! to results.single().localPath!!, restored.content to restored.localPath)
    }

    @Test
    fun backLeavesFollowReadingAndThenClosesTheReader() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val reader = open()
        reader.viewModel.enterFollowReadingMode()
        waitFor { reader.componentContainer().findComponent(PdpFollowComponent::class.java) }
        // The first back press leaves follow mode at once, as the immediate assertion shows. The
        // component's removal is awaited separately.
        reader.onBackPressedDispatcher.onBackPressed()
        assertEquals(TrackMode.NORMAL, reader.viewModel.currentTrackMode)
        waitFor { (reader.componentContainer().findComponent(PdpFollowComponent::class.java) == null).takeIf { it } }
        reader.onBackPressedDispatcher.onBackPressed()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun aTrackSplitIntoSentencesIsFollowedOneSentenceAfterTheOtherAndSavedWithTheirScores() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val reader = open()
        // Position 2 is page 3, the page whose first track is split into sentences.
        reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem = 2
        // The page must be page 3 with its resources loaded before followFirstTrack reads
        // track_info. Otherwise it could still read page 1's tracks.
        waitFor { reader.viewModel.currentBookPage?.takeIf { it.page_no == 3 && it.resourceLoadComplete() } }
        val follow = followFirstTrack(reader)
        fun sentences() = follow.followBinding.root.findComponent(PdpFollowSentenceComponent::class.java) as PdpFollowSentenceComponent?
        val list = waitFor { sentences() }
        val panel = waitFor { follow.followBinding.root.findComponent(PdpEvaluationComponent::class.java) as PdpEvaluationComponent? }
        // the panel waits for the microphone, then each sentence plays, counts down and is recorded in turn
        assertEquals("点击话筒开始跟读", panel.binding.tvTips.text.toString())
        // One mic click runs both sentences, and results grows by one per sentence, so the wait is
        // for two.
        panel.binding.ivMic.performClick()
        waitFor { results.takeIf { it.size == 2 } }
        // "I see red" 69 89 87, "I like it" 69 97 89: both rows show their scores
        val rows = list.binding.recyclerView
        idle(1000)
        // 81 and 85 are the whole-number parts of each trio's mean: 245 / 3 ≈ 81.7 and 255 / 3 =
        // 85.
        assertEquals(listOf("81分", "85分"), (0..1).map {
            (rows.findViewHolderForAdapterPosition(it) as FollowLongSentenceAdapter.FollowSentenceEvaluationViewHolder).binding.tvScore.text.toString()
        })
        // saved in Room: the track's score tag (the sentences' mean) shows both sentences again
        panel.binding.tvExit.performClick()
        // Unit.takeIf turns the check into a non-null value only once the sentence component is
        // gone.
        waitFor { Unit.takeIf { sentences() == null } }
        val tag = reader.findViewById<ViewGroup>(R.id.trackInfoContainer).children.filterIsInstance<EvaluationScoreTextView>().single()
        tag.performClick()
        val again = waitFor { sentences() }
        // The reopened list is rebuilt from Room, so both sentences carry their saved scores.
        assertEquals(listOf(81f, 85f), again.longSentenceList.map { it.evaluation?.evaluationResult?.score })
        assertEquals(LongSentenceModel.STATUS_EVALUATION, again.longSentenceList[1].status)
    }

    @Test
    fun withoutTheMicrophoneTheEngineErrorShowsTheFailedResult() {
        val reader = open()
        val panel = resultPanel(followFirstTrack(reader))
        assertEquals(View.VISIBLE, panel.binding.tvErrorDesc.visibility)
        assertEquals("评测失败，请重试", panel.binding.tvErrorDesc.text.toString())
        assertEquals(View.GONE, panel.binding.groupScore.visibility)
        assertEquals("0%", panel.binding.tvAccuracy.text.toString())
        // A failed evaluation gives the host no onEvalResult call.
        assertEquals(emptyList<SimpleEvaluationResult>(), results)
    }

    @Test
    fun theRecordingStopsByItselfWhenTheEvaluationTimeIsUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val reader = open()
        reader.viewModel.enterFollowReadingMode()
        // The safe call keeps waitFor polling until the component exists, and only then reads its
        // hostViewModel.
        val host = waitFor { (reader.componentContainer().findComponent(PdpFollowComponent::class.java) as PdpFollowComponent?)?.hostViewModel }
        val times = mutableMapOf<String, Long>()
        // Stores the clock time of each state's class name. A repeated state overwrites its
        // earlier time.
        reader.lifecycleScope.launch { host.evaluationStateFlow.collect { times[it.javaClass.simpleName] = SystemClock.uptimeMillis() } }
        resultPanel(followFirstTrack(reader))
        // nobody stops it: one word has 1000 ms + 2500 ms to be read
        assertEquals(3500.0, (times["EvaluationSuccess"]!! - times["Evaluating"]!!).toDouble(), 200.0)
    }

    @Test
    fun eachWordIsColouredByItsScoreBelow60From60AndFrom85() {
        val view = WordScoreView(RuntimeEnvironment.getApplication())
        // Scores 59, 60, 84 and 85 sit on either side of the 60 and 85 boundaries.
        view.setWorld(listOf(59, 60, 84, 85).map { Detail(word = "w$it", score = "$it") }, true, 1)
        val colours = (0 until view.childCount).map { PdpWordScoreTextViewBinding.bind(view.getChildAt(it)).tvScore.currentTextColor }
        // 59 gets the low colour, 60 and 84 share the middle one, and 85 gets the top one. So 60
        // and 85 each start a band.
        assertEquals(listOf(0xFFFE555C, 0xFFFEAF5F, 0xFFFEAF5F, 0xFF00D1A4).map { it.toInt() }, colours)
        // The child views follow the input order, so child 0 is the word scored 59.
        assertEquals("w59", PdpWordScoreTextViewBinding.bind(view.getChildAt(0)).tvWord.text.toString())
    }

    @Test
    fun aTrackScoreIsTheAverageOfItsScoredSentences() {
        // Three sentences with no follow score yet.
        val sentences = listOf(1, 2, 3).map { Evaluation(id = it, evaluation = "s$it") }
        sentences[1].followScore = 90f
        val track = TrackInfo(track_id = 7, sentence_evaluating = sentences, sameContinueIdTrackInfo = null)
        // The result scores 80 for evaluation text "s1", matching the first sentence.
        val data = EvaluationData(7, 1, "s1", "s1", EvaluationCoreType.ENGLISH_SENTENCE, EvaluationServerType.AUTO, 1000, 0, EvalResult(score = 80f))
        PdpFollowReciteViewModel().calculateEvaluationScore(listOf(track), data, TrackMode.FOLLOW_READING)
        assertEquals(80f, sentences[0].followScore)
        // 85 is the mean of 80 and 90. The unscored third sentence is left out; counting it as
        // zero would give about 56.7.
        assertEquals(85f, track.followScore)
    }

    @After
    fun tearDown() = runBlocking {
        // Runs whatever is still queued on the main looper before the tables are emptied.
        shadowOf(Looper.getMainLooper()).idle()
        NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks()
        // Raw SQL empties both evaluation tables that the Room-backed assertions read.
        NBMagicBookDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.writableDatabase.run {
            execSQL("DELETE FROM RoomTrackFollowEvaluation")
            execSQL("DELETE FROM RoomTrackReciteEvaluation")
        }
    }
}
