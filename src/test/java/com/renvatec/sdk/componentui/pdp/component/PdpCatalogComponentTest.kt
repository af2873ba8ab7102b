package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdpCatalogComponentTest {

    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(200) {
            what()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(): BookReaderActivity {
        StubServer.start()
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "com.jaltalor.xuewangketang"), null)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdpSDKManager.openBook(host, OpenBookParam("1212001", pageNo = "1"), null)
        val intent: Intent = waitFor { shadowOf(host).nextStartedActivity }
        val reader = Robolectric.buildActivity(BookReaderActivity::class.java, intent).setup().get()
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }
        return reader
    }

    /** The catalogue's rows as the user reads them, "*" marking the highlighted (current page) ones. */
    private fun rows(reader: BookReaderActivity): List<String> {
        Thread.sleep(500) // a second tap on a button within 500 ms is ignored
        reader.findViewById<View>(R.id.iv_catalog).performClick()
        val list = reader.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { reader.viewModel.showCatalogComponent.takeIf { it && list.childCount == 4 } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_unit) }
            .map { (if (it.currentTextColor == Color.parseColor("#ff0A996F")) "*" else "") + it.text }
    }

    @Test
    fun theCatalogueListsTheUnitsHighlightsTheCurrentOneAndATapJumpsToItsPage() {
        val reader = open()
        assertEquals(listOf("Unit 1", "*Unit 1 Hello", "Unit 2", "Unit 2 Colours"), rows(reader))
        val list = reader.findViewById<RecyclerView>(R.id.recyclerView)
        list.getChildAt(3).performClick()
        waitFor { reader.viewModel.currentBookPage?.takeIf { it.page_id == 103L } }
        assertEquals(2, reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem)
        assertFalse(reader.viewModel.showCatalogComponent)
        assertEquals(listOf("Unit 1", "Unit 1 Hello", "Unit 2", "*Unit 2 Colours"), rows(reader))
    }

    @After
    fun tearDown() = runBlocking {
        NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks()
    }
}
