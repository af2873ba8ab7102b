package com.renvatec.sdk.componentui.pdp.component

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKConfig
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The sample book opened as the host opens it (book service, then the reader with its extras), with the overlay's components. */
internal object SampleBookReader {

    fun <T : Any> waitFor(what: () -> T?): T {
        repeat(200) {
            what()?.let { return it }
            idle(50)
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun open(callback: PdpSDKCallback? = null): BookReaderActivity {
        StubServer.start()
        PdpSDKManager.init(RuntimeEnvironment.getApplication(), PdpSDKConfig(appKey = "com.jaltalor.xuewangketang"), callback)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PdpSDKManager.openBook(host, OpenBookParam("1212001", pageNo = "1"), null)
        val intent: Intent = waitFor { shadowOf(host).nextStartedActivity }
        val reader = Robolectric.buildActivity(BookReaderActivity::class.java, intent).setup().get()
        waitFor { reader.bookDataProvider.getCurrentBookPage()?.takeIf { it.resourceLoadComplete() } }
        return reader
    }

    fun forgetBooks() = runBlocking { NBMagicBookDB.getBookInfoDao(RuntimeEnvironment.getApplication()).deleteAllBooks() }
}
