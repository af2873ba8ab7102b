/*
 * Drives the book reader activity end to end under Robolectric against the stub server. Each test
 * opens a book through the SDK's openBook, takes the intent the host activity starts, and builds
 * BookReaderActivity from it. Loading and playback finish asynchronously, so tests poll with
 * waitFor until the reader's page, views, player or database reach the expected state. The
 * controller field holds the last opened reader so a test can drive its lifecycle. tearDown
 * empties the book table because the database outlives each test's application.
 */
package com.renvatec.sdk.bookreader.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.dialog.BookReaderFailDialog
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.renvatec.sdk.sdk_rj.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookReaderActivityTest {

    /**
     * Polls up to 200 times and returns the first non-null value. A predicate returns null, often
     * through takeIf, to keep waiting. Each round advances the main looper's clock by 50 ms and
     * sleeps 10 ms of real time so background work can post its results. After about 10 s of
     * looper time the wait fails with an AssertionError.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(200) {
            what()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Set by open on every call, so after a second open it drives the newer reader; the closing
     * test uses it to pause, stop and destroy the activity.
     */
    private lateinit var controller: ActivityController<BookReaderActivity>

    /** Opens the book as the host does: rights from the book service, then the reader with SDKBookServiceImpl's extras. */
    private fun open(bookId: String, pageNo: String = "1", changeExtras: (Intent) -> Unit = {}): BookReaderActivity {
        // The server must be up before init and openBook, because the rights request made by
        // openBook and the book's files are served from it.
        StubServer.start()
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "com.jaltalor.xuewangketang"), null)
        // openBook needs a created activity to start the reader from; the shadow of this host then
        // yields the started reader intent.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdpSDKManager.openBook(host, OpenBookParam(bookId, pageNo = pageNo), null)
        // changeExtras edits the intent before the reader is built; the failure test uses it to
        // point init_info at a JSON that is not served.
        val intent: Intent = waitFor { shadowOf(host).nextStartedActivity }.also(changeExtras)
        // setup runs create, start and resume, so the reader's views exist before the test looks
        // them up.
        controller = Robolectric.buildActivity(BookReaderActivity::class.java, intent).setup()
        return controller.get()
    }

    @Test
    fun showsTheFirstPageWithItsTracksAndATapReadsOneAloud() {
        val reader = open("1212001")
        // A page counts as ready only once imageShowWidth is above zero; before that, show rects
        // computed from page fractions would be empty.
        val page = waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }
        assertEquals(101L, page.page_id)
        assertEquals(listOf(1, 2), page.track_info!!.map { it.track_id })

        val states = mutableListOf<Int>()
        reader.player.addListener(object : PlayerListener {
            override fun onPlayerStateChanged(state: Int) { states += state }
            override fun onVolumeChanged(volume: Float) {}
            override fun onIsPlayingChanged(isPlaying: Boolean) {}
            override fun onProgressUpdate(progress: Long) {}
            override fun onPlayerError(error: Exception) { throw error }
            override fun onPlayerSpeedChanged(speed: Float) {}
            override fun onEvents(player: IMediaPlayer, events: Player.Events) {}
        })
        val track = page.track_info!![1]
        val rect = track.getShowRect()
        // the page is drawn inside the photo view's padding
        val photo = reader.findViewById<View>(R.id.photo_view)
        // The tap point is the track's shown rect centre shifted by the photo view's left and top
        // padding, because the page is drawn inside that padding.
        reader.findViewById<BookClickDispatchContainer>(R.id.fl_paster).onViewTap(null, rect.centerX() + photo.paddingLeft, rect.centerY() + photo.paddingTop)
        // The tapped track is checked straight away, without waiting, so the tap must select it
        // synchronously.
        assertEquals(track, reader.viewModel.getCurrentPlayTrack())
        // the tapped track is outlined on its page
        val container = reader.findViewById<TrackInfoContainer>(R.id.trackInfoContainer)
        val outlined = waitFor { (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<TrackElementView>().firstOrNull() }
        assertEquals(track, outlined.elementInfo)
        // translation is on unless turned off: its bubble shows the track's translation
        assertEquals(View.VISIBLE, outlined.binding.translationView.visibility)
        assertEquals("早上好。", outlined.binding.translationView.gradientTextView.text.toString())
        // its (encrypted) audio plays to the end, then the track is let go
        waitFor { states.takeIf { Player.STATE_ENDED in it } }
        assertEquals(Player.STATE_READY, states[states.indexOf(Player.STATE_ENDED) - 1])
        // When playback ends, the current play track must be cleared to null.
        waitFor { (reader.viewModel.getCurrentPlayTrack() == null).takeIf { it } }
    }

    @Test
    fun closingTheReaderEndsItsPlayersThreads() {
        // Counts live threads by their ExoPlayer playback name; opening the reader must add
        // exactly two of them.
        fun playbackThreads() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }
        val before = playbackThreads()
        val reader = open("1212001")
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }
        // normalPlayer is read before the threads are counted, so that player is in use when the
        // two new threads are expected.
        reader.normalPlayer.isPlaying
        assertEquals(before + 2, playbackThreads())
        controller.pause().stop().destroy()
        // Destroying the activity must release both players, so the count has to fall back to the
        // baseline taken before opening.
        waitFor { (playbackThreads() == before).takeIf { it } }
    }

    @Test
    fun aBookWhoseJsonCannotBeHadShowsTheFailureDialog() {
        val reader = open("1212001") {
            // init_info is a string carrying the book JSON link; swapping book.json for
            // missing.json makes the JSON fetch fail.
            it.putExtra("init_info", it.getStringExtra("init_info")!!.replace("book.json", "missing.json"))
        }
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? BookReaderFailDialog }
        assertEquals("打开失败，请退出检查网络后重试", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.bt_single_confirm).performClick()
        // Runs what the click posted to the main looper, so finish has been called before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun thePageTurnedToIsBookmarkedAndTheBookReopensThere() {
        val reader = open("1212001")
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }
        // In portrait, item 1 is page 102. The bookmark is saved asynchronously, so the DAO is
        // polled until bookmarkPageId becomes 102.
        reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem = 1
        val dao = NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication())
        waitFor { runBlocking { dao.getBookInfo("1212001") }?.takeIf { it.bookmarkPageId == 102L } }
        reader.finish()
        // opened without a page: the bookmarked page
        val again = open("1212001", pageNo = "")
        assertEquals(102L, waitFor { again.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }.page_id)
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeEachItemIsASpreadOfTwoHalfWidthPages() {
        val reader = open("1212001")
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.imageShowWidth > 0 } }
        // a start filler and pages 1..3 make two spreads
        assertEquals(2, reader.adapter.itemCount)
        val left = reader.findViewById<View>(R.id.leftItemView)
        val right = reader.findViewById<View>(R.id.rightItemView)
        // Both halves have the same non-zero width, and the right half ends further right than the
        // left half.
        assertTrue(left.width > 0 && left.width == right.width && right.right > left.right)
    }

    @After
    fun tearDown() = runBlocking {
        NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks()
    }
}
