package com.valletix.sdk.evaluate

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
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

    private val answers = mutableListOf<Any>()
    private val initResults = mutableListOf<Pair<Boolean, Int>>()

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
    }

    /** The engine config as the reader builds it for an English book, signed as it signs it. */
    private fun manager(
        owner: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get(),
        sign: String? = null
    ): EvaluationManager {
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

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun aWrongCallerOrSignGetsNoEngine() {
        val others = listOf(
            manager(owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()),
            manager(sign = "not-the-sign")
        )
        for (manager in others) {
            manager.start("Hello world", timeOutMillis = 100)
            Thread.sleep(100)
            idleFor(200)
            manager.stopEval()
            idleFor(200)
            assertFalse(manager.isEvaluating())
        }
        assertEquals(emptyList<Any>(), answers)
        assertEquals(emptyList<Any>(), initResults)
    }

}
