/*
 * Robolectric tests of SplashActivity's agreement screen on a first launch and of its skip on
 * later launches. Consent is a boolean "Agreement" in the app_config preferences. Agreeing writes
 * it, sets up networking and opens MainActivity, and a stored true hides the screen and opens
 * MainActivity after a delay. Refusing once shows a second prompt; refusing again ends the
 * process, which runCatchingExit turns into a status code.
 */
package com.jaltalor.xuewangketang.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.data.network.NetWorkManager
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)

    @Test
    fun agreeingSavesConsentSetsUpNetworkingAndOpensMain() {
        val splash = launch()
        assertEquals(View.VISIBLE, splash.mDatabind.rlAgreementLay.visibility)

        splash.mDatabind.tvAgreement.performClick()

        assertTrue(prefs().getBoolean("Agreement", false))
        // Only checks that apiInterface can be read once the user has agreed.
        assertTrue(NetWorkManager.apiInterface.toString().isNotEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachOfTheThreeLinksOpensItsPageInTheBrowser() {
        val splash = launch()
        val text = splash.mDatabind.tvAgreementInfo.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(3, spans.size)
        // Each span is clicked in turn and read back through the next started intent, so the list
        // follows the spans' order.
        val urls = spans.map {
            it.onClick(splash.mDatabind.tvAgreementInfo)
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            intent.dataString
        }
        assertEquals(
            listOf("user", "privacy", "children-privacy").map { "https://h5.example/docs/$it-android.html" },
            urls
        )
    }

    @Test
    fun firstRefusalShowsTheSecondPromptAndTheSecondEndsTheApp() {
        val splash = launch()
        splash.mDatabind.tvNotAgreement.performClick()

        assertEquals(splash.getString(R.string.text_agreement_title2), splash.mDatabind.tvTipTitle.text.toString())
        assertEquals(splash.getString(R.string.not_agreement2), splash.mDatabind.tvNotAgreement.text.toString())
        assertEquals(View.GONE, splash.mDatabind.tvAgreementTip.visibility)
        // the links are rebuilt on the new text
        val text = splash.mDatabind.tvAgreementInfo.text as Spanned
        assertEquals(3, text.getSpans(0, text.length, ClickableSpan::class.java).size)
        // The first refusal starts nothing.
        assertTrue(shadowOf(splash).nextStartedActivity == null)

        val exit = runCatchingExit { splash.mDatabind.tvNotAgreement.performClick() }
        assertEquals(0, exit)
        // The activity also kills its own process, which ShadowProcess records instead of doing.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        // Refusing twice still leaves no consent stored.
        assertTrue(!prefs().getBoolean("Agreement", false))
    }

    @Test
    fun aLaterLaunchSkipsTheAgreement() {
        // commit writes synchronously, so the consent is saved before launch reads it.
        prefs().edit().putBoolean("Agreement", true).commit()
        val splash = launch()
        assertEquals(View.GONE, splash.mDatabind.rlAgreementLay.visibility)
        // Moves the main looper's clock 300 ms so the delayed start of MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** Runs [block], turning its System.exit into the exit status; null when it does not exit. */
    @Suppress("DEPRECATION", "removal")
    private fun runCatchingExit(block: () -> Unit): Int? {
        // A SecurityException subtype, so it passes out of System.exit and carries the status to
        // the catch.
        class Exit(val status: Int) : SecurityException()
        // Kept so the finally block can put it back whatever block does.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Allows every other check, including setting the previous manager back in finally.
             */
            override fun checkPermission(perm: Permission) {}
            /**
             * Throws instead of exiting, so the test JVM stays alive.
             */
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
            return null
        } catch (e: Exit) {
            return e.status
        } finally {
            System.setSecurityManager(previous)
        }
    }
}
