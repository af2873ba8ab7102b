/*
 * Checks that Moshi reads and writes the MagicBook model from an inline book JSON. It also checks
 * the page-linking steps run after parsing: spreads, merged track lists and equality of tracks
 * that point at each other. The JSON has two pages. The first has two tracks sharing a continue
 * id. The second has an unknown field and a control whose detail marks a word list. The second
 * test runs syncBookInfo, handlerTrackVideoControl and handlerRightBookPage on each page in index
 * order, then checks the state they derive.
 */
package com.renvatec.sdk.bookreader.data

import android.app.Application
import android.graphics.RectF
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicBookJsonAdapterTest {
    private val moshi = Moshi.Builder().build()

    /**
     * The null version and the unknown field on page 102 check that such input neither fails the
     * parse nor leaks into the model.
     */
    private val bookJson = """{"bookinfo":{"bookid":"1212001","bookname":"英语三年级上册","support":{"evaluation":"1"}},
        "bookaudio":[{"audio_id":7,"title":"Unit 1","page_no":2,"page_id":101}],
        "bookpage":[
          {"page_id":101,"page_no":2,"page_url":"http://h/p1.jpg","version":null,"track_info":[
            {"track_id":1,"track_left":0.1,"track_top":0.2,"track_right":0.5,"track_bottom":0.4,"is_evaluation":"FOL,REC",
             "track_continue_play_id":3,"sentence_evaluating":[{"id":1,"text":"Hello","audio_start":0,"audio_end":900}]},
            {"track_id":2,"track_left":0.1,"track_top":0.5,"track_right":0.9,"track_bottom":0.6,"track_continue_play_id":3}]},
          {"page_id":102,"page_no":3,"page_url":"http://h/p2.jpg","unknown":1,
           "control_info":[{"control_id":5,"control_left":0.1,"control_right":0.3,"control_top":0.2,"control_bottom":0.4,
             "control_detail":{"对象ID":"英语课本单词表"}}]}]}"""

    private fun book() = moshi.adapter(MagicBook::class.java).fromJson(bookJson)!!

    @Test
    fun readsTheBookShapeAndWritesItBack() {
        val book = book()
        assertEquals("1212001", book.bookinfo!!.bookId)
        assertTrue(book.bookinfo!!.support!!.supportEvaluation())
        // The numeric page_no 2 is exposed as the string "2".
        assertEquals("2", book.bookAudio.single().stringPageNo)
        val (left, right) = book.bookpage!!
        assertEquals("2", left.pageNo)
        assertTrue(left.isBookPage)
        assertEquals(null, left.version)
        val track = left.track_info!!.first()
        // is_evaluation "FOL,REC" switches on both follow-read and recite for the same track.
        assertTrue(track.isSupportFollowRead() && track.isSupportRecite())
        // Duration is audio_end minus audio_start, here 900 - 0 = 900 ms.
        assertEquals(900L, track.sentence_evaluating!!.single().audioDuration)
        // control_left, top, right, bottom land in BaseElementInfo's left, top, right, bottom
        val control = right.control_info!!.single()
        assertEquals(RectF(0.1f, 0.2f, 0.3f, 0.4f), control.srcRect)
        assertTrue(right.hasWordList())

        val pageAdapter = moshi.adapter(BookPage::class.java)
        // Serialising a page and parsing it back must give an equal page, including its control.
        assertEquals(right, pageAdapter.fromJson(pageAdapter.toJson(right)))
        val bookAdapter = moshi.adapter(MagicBook::class.java)
        assertEquals(book.bookinfo, bookAdapter.fromJson(bookAdapter.toJson(book))!!.bookinfo)
    }

    @Test
    fun spreadsPairPagesAndTracksLinkedBothWaysStillCompare() {
        val book = book()
        val pages = book.bookpage!!
        pages.forEachIndexed { index, page ->
            page.syncBookInfo(book)
            page.handlerTrackVideoControl("engine_sdk_renjiao")
            page.handlerRightBookPage(index, pages)
        }
        val (left, right) = pages
        assertEquals(right, left.rightBookPage)
        assertFalse(right.isLeftPage)
        // a page holds its right-hand page only as a landscape spread
        assertTrue(!left.isContainPage(102L) && book.bookAudio.single().apply { addPageId(101) }.isContainPage(left))
        assertEquals(2, left.allTrackInfoList.size)
        // Asking for the landscape list (true) links each left page to its right-hand page; after
        // that the left page contains 102.
        book.getBookPageList(true)
        assertTrue(left.isContainPage(102L))
        assertEquals(2, left.allTrackInfoList.size + right.allTrackInfoList.size)

        // Tracks sharing a continue id point at each other; equality must not recurse without end.
        val (a, b) = left.track_info!!
        a.sameContinueIdTrackInfo = b
        b.sameContinueIdTrackInfo = a
        // The two tracks link to each other but still compare unequal, and the comparison must
        // finish rather than follow the links forever.
        assertNotEquals(a, b)
        assertEquals(a, left.allTrackInfoList.first())

        // Page fractions become shown pixels.
        left.imageShowWidth = 1000f
        left.imageShowHeight = 500f
        // Track 1's fractions times the shown size: left 0.1×1000=100, top 0.2×500=100, right
        // 0.5×1000=500, bottom 0.4×500=200.
        assertEquals(RectF(100f, 100f, 500f, 200f), a.getShowRect())
    }
}
