package com.renvatec.sdk.componentui.pdp.component

import android.content.Intent
import android.graphics.Matrix
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.IBookController
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.sdk_rj.R
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The sample book opened as the host opens it (book service, then the reader with its extras), with the overlay's components. */
internal object SampleBookReader {
    /** The host's onButtonPress calls. */
    val pressed = mutableListOf<Pair<PdpSDKButton, PdpSDKBookInfo>>()

    /** The host's callback: keeps its onButtonPress calls in [pressed]; a test overrides what else it listens to. */
    open class Host : PdpSDKCallback {
        override fun bookClosed(data: PdpSDKBookInfo) {}
        override fun bookOpened(data: PdpSDKBookInfo) {}
        override fun onBookPageChanged(data: PdpSDKBookInfo) {}
        override fun onReaderLoadFail(throwable: Throwable) {}
        override fun onReaderLoadSuccess(data: PdpSDKBookInfo) {}
        override fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo) { pressed += button to data }
        override fun bookControllerCallback(data: PdpSDKBookInfo, controller: IBookController) {}
    }

    fun <T : Any> waitFor(what: () -> T?): T {
        repeat(400) {
            what()?.let { return it }
            idle(50)
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the sample book on its first page and waits until the page and its bottom bar are there. */
    fun open(callback: PdpSDKCallback? = Host()): BookReaderActivity {
        StubServer.start()
        pressed.clear()
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "com.jaltalor.xuewangketang"), callback)
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdpSDKManager.openBook(from, OpenBookParam("1212001", pageNo = "1"), null)
        val intent: Intent = waitFor { shadowOf(from).nextStartedActivity }
        val reader = Robolectric.buildActivity(BookReaderActivity::class.java, intent).setup().get()
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.resourceLoadComplete() } }
        waitFor { component<PdpBottomFunctionComponent>(reader) }
        return reader
    }

    fun forgetBooks() = runBlocking { NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks() }

    inline fun <reified C : IComponent> component(reader: BookReaderActivity): C? =
        reader.componentContainer().getAllComponent().filterIsInstance<C>().firstOrNull()

    /** Taps the bottom bar's button of that name; what it starts runs at once (the main dispatcher is immediate). */
    fun press(reader: BookReaderActivity, name: String) {
        val bar = component<PdpBottomFunctionComponent>(reader)!!
        val index = bar.adapter.getData().indexOfFirst { it.name == name }
        val list = bar.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(index) }.itemView.performClick()
    }

    /** Taps the track where it lies on the page (the page image may sit inside padding the bars take). */
    fun tap(reader: BookReaderActivity, track: TrackInfo) {
        val rect = track.getShowRect()
        val photo = reader.findViewById<ClickReadPhotoView>(R.id.photo_view)
        val m = FloatArray(9).also { photo.imageMatrix.getValues(it) }
        reader.findViewById<BookClickDispatchContainer>(R.id.fl_paster).onViewTap(null,
            photo.paddingLeft + m[Matrix.MTRANS_X] + rect.centerX() * photo.scale,
            photo.paddingTop + m[Matrix.MTRANS_Y] + rect.centerY() * photo.scale)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The ids of the tracks the reader plays from now on, in order. */
    fun played(reader: BookReaderActivity): List<Int> {
        val ids = mutableListOf<Int>()
        reader.lifecycleScope.launch { reader.viewModel.currentPlayTrackFlow.collect { it?.let { ids += it.track_id } } }
        return ids
    }
}
