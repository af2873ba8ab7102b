/*
 * Checks that MainActivity, given a book as JSON in its "data" extra, shows its top view and opens
 * a code dialog from the icon. A dialog's "?" must then load the verification page under the
 * StubServer base in the web view of the screen that opened it, even after a second screen has
 * opened its own dialog.
 */
package com.jaltalor.xuewangketang.ui

import android.content.Intent
import android.view.View
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class TvActivityAliCodeTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theNamedBooksCodeOpensFromTheIconAndItsQuestionMarkLoadsVerificationInThatScreen() {
        val base = StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val book = """{"bookIsbn":"9787","token":"t1","icon":true,"url":"https://ali.company.example/read"}"""
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("data", book))
            .setup().get()
        assertEquals(View.VISIBLE, main.mDatabind.topview.visibility)
        val dialog = awaitStub { codeDialogAfterTap(main) }

        // a later screen's code dialog keeps its own "?"
        val ali = Robolectric.buildActivity(AliReadActivity::class.java, Intent(app, AliReadActivity::class.java).putExtra("data", book))
            .setup().get()
        // A second code dialog, from a reading screen with the same book, opened after the first.
        awaitStub { codeDialogAfterTap(ali) }

        dialog.mDatabind.ivQuestion.performClick()
        assertEquals("${base}h5/xwktApp/#/verification", shadowOf(main.mDatabind.webView).lastLoadedUrl)
        // The reading screen's web view still shows the book's url.
        assertEquals("https://ali.company.example/read", shadowOf(ali.mDatabind.webView).lastLoadedUrl)
    }
}
