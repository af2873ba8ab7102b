/*
 * Drives EvaluationManager from a real BookReaderActivity under Robolectric, with an engine config
 * signed by EvaluationUtil.signEngine. Results and error codes reported to the evaluation callback
 * go into answers, and engine init outcomes go into initResults. Each test starts an evaluation
 * and pumps the main looper until the engine, set up in the background, reports isEvaluating. It
 * then stops, times out, fails or cancels the evaluation and checks what reached each callback.
 * The @Before step grants RECORD_AUDIO and initializes the SDK before any test builds a manager.
 */
package com.valletix.sdk.evaluate

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.valletix.sdk.evaluate.data.EvaluationParam
import com.valletix.sdk.evaluate.data.EvaluationServerType
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvaluationManagerTest {

    /**
     * JUnit builds a new test instance per test, so this starts empty in each test, and the tests
     * can use single() on it.
     */
    private val answers = mutableListOf<Any>()
    /**
     * Pairs of success flag and code from the init callback, in arrival order.
     */
    private val initResults = mutableListOf<Pair<Boolean, Int>>()

    /**
     * Errors and results share one list, so a test checks both the count of answers and the type
     * of each.
     */
    private val callback = object : SimpleEvaluationCallback() {
        override fun onError(errorCode: EvaluationErrorCode) {
            answers.add(errorCode)
        }

        override fun onSuccess(evalResult: EvalResult, originEvalResult: JSONObject) {
            answers.add(evalResult)
        }
    }

    @Before
    fun grantRecordAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the reader's screen, the evaluation's caller, runs in the SDK the host has set up
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "com.jaltalor.xuewangketang"), null)
    }

    /** The engine config as the reader builds it for an English book, signed as it signs it. */
    private fun manager(
        owner: ComponentActivity = Robolectric.buildActivity(BookReaderActivity::class.java).setup().get(),
        sign: String? = null
    ): EvaluationManager {
        // The same core and server types go both into the builder and into the default sign, so
        // that sign matches the config; a given sign replaces it.
        val coreType = EvaluationCoreType.ENGLISH_SENTENCE
        val serverType = EvaluationServerType.AUTO
        return EvaluationManager(
            owner,
            EvaluationEngineConfig.Builder()
                .userId("user-1")
                .engineType("engine_sdk_renjiao")
                .bookId("book-1")
                .file(File(owner.filesDir, "eval"))
                .serverType(serverType)
                .evalType(coreType)
                .engineInitCallback(object : EngineInitCallback {
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {
                        initResults.add(success to code)
                    }
                })
                .sign(sign ?: EvaluationUtil.signEngine("user-1", "book-1", coreType.name, serverType.name))
                .build()
        )
    }

    /** Starts as the follow-reading view model does: type from the text, the sentence's time budget. */
    private fun EvaluationManager.start(text: String, timeOutMillis: Long = 10_000) {
        // The helper returns the evaluation type first and the server type second.
        val type = EvaluationUtil.getEvaluationTypeByShowText(text, text, true)
        startEval(
            EvaluationParam.Builder()
                .timeOutMillis(timeOutMillis)
                .evalType(type.first)
                .serverType(type.second)
                .text(text)
                .isEnglish(true)
                .evaluationCallback(callback)
                .build()
        )
    }

    /** Runs the main looper until the engine, set up in the background, has taken the stored start. */
    private fun EvaluationManager.awaitEvaluating() {
        // Up to 300 rounds of idling plus a 10 ms real sleep, about three seconds before giving
        // up, since the background setup needs real time to finish.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (isEvaluating()) return
            Thread.sleep(10)
        }
        throw AssertionError("the evaluation never started")
    }

    /**
     * Advances the main looper's clock and runs what falls due, such as the timeout, without
     * waiting in real time.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun stopAnswersTheParsedScoresOfTheText() {
        val manager = manager()
        manager.start("Hello world")
        manager.awaitEvaluating()
        manager.stopEval()
        // The answers list is read only after the main looper has run again.
        idleFor(10)

        // The stand-in's rule: 60 + (sum of letter places) % 41; hello 52 -> 71, world 72 -> 91.
        val result = answers.single() as EvalResult
        assertEquals("Hello world", result.content)
        assertEquals(listOf("Hello" to "71", "world" to "91"), result.detail!!.map { it.word to it.score })
        // The overall score is the mean of the word scores: (71 + 91) / 2 = 81.
        assertEquals(81f, result.score)
        assertEquals(81f, result.pron)
        assertEquals(81f, result.fluency)
        assertEquals(100f, result.integrity)
        // The recording is kept as a file at localpath.
        assertTrue(File(result.localpath!!).isFile)
        // Exactly one init, which succeeded with code 0.
        assertEquals(listOf(true to 0), initResults)
        assertFalse(manager.isEvaluating())
    }

    @Test
    fun aWrongCallerOrSignGetsNoEngine() {
        // One manager is owned by a plain activity instead of the reader, and one has a sign that
        // does not match its config.
        val others = listOf(
            manager(owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()),
            manager(sign = "not-the-sign")
        )
        for (manager in others) {
            manager.start("Hello world", timeOutMillis = 100)
            // The real sleep lets background work run, then the looper idles past the 100 ms
            // timeout.
            Thread.sleep(100)
            idleFor(200)
            manager.stopEval()
            idleFor(200)
            assertFalse(manager.isEvaluating())
        }
        // Neither manager reported anything, not even through the init callback.
        assertEquals(emptyList<Any>(), answers)
        assertEquals(emptyList<Any>(), initResults)
    }

    @Test
    fun theTimeoutStopsTheEvaluationAndTheResultFollows() {
        val manager = manager()
        manager.start("Good morning", timeOutMillis = 3_000)
        manager.awaitEvaluating()
        // At 2900 ms of a 3000 ms budget the evaluation still runs; 200 ms more passes the limit.
        idleFor(2_900)
        assertTrue(manager.isEvaluating())
        idleFor(200)
        assertFalse(manager.isEvaluating())
        // The timeout ends the evaluation with a result, as stopEval does, rather than with an
        // error.
        assertEquals("Good morning", (answers.single() as EvalResult).content)
    }

    @Test
    fun engineErrorsReachTheCallbackOrTheInitCallback() {
        val manager = manager()
        manager.start("Hello world")
        manager.awaitEvaluating()
        // Calls the engine's listener directly to feed an error while an evaluation runs.
        manager.resultListener.onEnd(40092, "network error")
        idleFor(10)
        val error = answers.single() as EvaluationErrorCode
        assertEquals(40092 to "network error", error.code to error.desc)
        assertFalse(manager.isEvaluating())

        // Started again without waiting for the engine: an error reported now goes to the init
        // callback with success false instead of to the evaluation callback.
        manager.start("Hello world")
        manager.resultListener.onEnd(60001, "init failed")
        idleFor(10)
        assertEquals(listOf(true to 0, false to 60001), initResults)
        // The evaluation callback was dropped: a later stop answers nothing.
        manager.stopEval()
        idleFor(10)
        // Still only the error from the first run.
        assertEquals(1, answers.size)
    }

    @Test
    fun cancelAnswersNothing() {
        val manager = manager()
        manager.start("Hello world", timeOutMillis = 1_000)
        manager.awaitEvaluating()
        // isEvaluating is false at once, with no idling, and nothing arrives even after the 1000
        // ms timeout has long passed.
        manager.cancelEval()
        assertFalse(manager.isEvaluating())
        idleFor(2_000)
        assertEquals(emptyList<Any>(), answers)
    }
}
