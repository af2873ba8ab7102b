/*
 * Calls MainActivity's "openRjBook" web handler with a book id and page, the way the page would,
 * and checks what happens next. For a known book the test expects the reader intent with the
 * book's extras; for an unknown book it expects the error answered back to the page. openRjBook
 * starts StubServer before building the activity so that the book lookup reaches it. It then polls
 * the main looper until an activity starts, an answer arrives or ten seconds pass.
 */
package com.jaltalor.xuewangketang.ui

import android.content.Intent
import android.os.Looper
import com.jaltalor.xuewangketang.ui.activity.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class TvActivityOpenBookTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Filled by openRjBook's callback. JUnit makes a new test instance for each test, so the list
     * is empty when each test starts.
     */
    private val answers = mutableListOf<String>()

    /** The page calls the open-book handler; returns the reader's intent once it starts, or null after 10 s. */
    private fun openRjBook(data: String): Intent? {
        StubServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Every reply the handler sends to the page is added to answers; the success test asserts
        // that nothing was sent.
        main.mDatabind.webView.callHandlerFromPage("openRjBook", data) { answers += it }
        val end = System.currentTimeMillis() + 10_000
        // Stops as soon as any answer arrives, because in these tests an answer means the book was
        // refused and no reader will start.
        while (System.currentTimeMillis() < end && answers.isEmpty()) {
            // Work posted back to the main looper runs only when the shadow looper is idled, so
            // each pass drains it before looking for a started activity.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(main).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun thePagesCallStartsTheReaderWithTheBooksExtras() {
        val intent = openRjBook("""{"bookId":"1212001","pageNo":2}""")!!

        assertEquals("com.renvatec.sdk.bookreader.activity.BookReaderActivity", intent.component!!.className)
        assertEquals("1212001", intent.getStringExtra("book_id"))
        assertEquals("2", intent.getStringExtra("page_no"))
        val engine = JSONObject(intent.getStringExtra("init_info")!!).getJSONObject("engine_info")
        assertEquals("engine_sdk_renjiao", engine.getString("engine_type"))
        // The JSON URL is built from the base returned by StubServer.start(), followed by the
        // book's file path.
        assertEquals(StubServer.base() + "book/files/1212001/book.json", engine.getString("jsonurl"))
        assertEquals(false, engine.getBoolean("is_buy"))
        assertEquals(emptyList<String>(), answers)
    }

    @Test
    fun anUnknownBookAnswersTheError() {
        assertNull(openRjBook("""{"bookId":"999","pageNo":1}"""))
        // single() also fails if the handler answered more than once.
        assertEquals("""{"error":"书本不存在"}""", answers.single())
    }
}
