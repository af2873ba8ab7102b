/*
 * Checks the catalogue panel that the title bar's iv_catalog button opens. rows() opens the panel
 * and renders each unit row as text, with a "*" prefix for the highlighted one, so the tests can
 * compare whole lists. The tests cover the highlight following the current page, a tap on a row
 * jumping the ViewPager2, and the lock icons shown before and after the book id is added to
 * BookService.bought. The teardown removes the purchase and the stored books, so each test starts
 * with an unbought book.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.idle
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.sdk_rj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.BookService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpCatalogComponentTest {

    /** The title's catalogue button, then the rows as the user reads them, "*" marking the highlighted (current page) ones. */
    private fun rows(reader: BookReaderActivity): List<String> {
        Thread.sleep(500) // a second tap on a button within 500 ms is ignored
        reader.findViewById<View>(R.id.iv_catalog).performClick()
        val list = reader.findViewById<View>(R.id.cl_dir).findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the view model says the catalogue is shown and exactly four rows are
        // attached. A catalogue with any other row count would never pass this check, and waitFor
        // would throw after its 400 tries.
        waitFor { reader.viewModel.showCatalogComponent.takeIf { it && list.childCount == 4 } }
        // Idles the main looper another 500 ms before the rows' text and colour are read.
        idle(500)
        // Each row is its tv_unit text, prefixed with "*" when the text colour equals the
        // highlight colour. On page 1 the second row becomes "*Unit 1 Hello".
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_unit) }
            .map { (if (it.currentTextColor == Color.parseColor("#ff0A996F")) "*" else "") + it.text }
    }

    @Test
    fun theCatalogueListsTheUnitsHighlightsTheCurrentOneAndATapJumpsToItsPage() {
        // The book is marked as bought before opening, so no row is greyed and the row colours
        // only reflect the highlight.
        BookService.bought += "1212001" // no unit locked (a lock greys the row)
        val reader = SampleBookReader.open()
        assertEquals(listOf("Unit 1", "*Unit 1 Hello", "Unit 2", "Unit 2 Colours"), rows(reader))
        // Child 3 is the fourth row, "Unit 2 Colours". Its page is page_id 103.
        reader.findViewById<View>(R.id.cl_dir).findViewById<RecyclerView>(R.id.recyclerView).getChildAt(3).performClick()
        waitFor { reader.viewModel.currentBookPage?.takeIf { it.page_id == 103L } }
        // The jump lands on ViewPager2 position 2, the book's third page.
        assertEquals(2, reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem)
        assertFalse(reader.viewModel.showCatalogComponent)
        assertEquals(listOf("Unit 1", "Unit 1 Hello", "Unit 2", "*Unit 2 Colours"), rows(reader))
    }

    @Test
    fun unitsPastTheTrialPagesAreLockedUntilTheBookIsBought() {
        // Each call opens a fresh reader, so the second call sees a purchase made after the first
        // call.
        fun locks(): List<Boolean> {
            val reader = SampleBookReader.open()
            rows(reader)
            val list = reader.findViewById<View>(R.id.cl_dir).findViewById<RecyclerView>(R.id.recyclerView)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.iv_lock).visibility == View.VISIBLE }
        }
        // the sample book's trial pages end at page 2: Unit 2 (page 3) is locked
        assertEquals(listOf(false, false, false, true), locks())
        // The purchase is added between the two openings, and it is the only difference between
        // them.
        BookService.bought += "1212001"
        assertEquals(listOf(false, false, false, false), locks())
    }

    @After
    fun tearDown() {
        // BookService.bought outlives a single test, so the purchase is removed here to keep it
        // from unlocking units in later tests.
        BookService.bought -= "1212001"
        SampleBookReader.forgetBooks()
    }
}
