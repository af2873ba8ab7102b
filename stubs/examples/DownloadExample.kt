package examples

import android.app.Activity
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.DownloadBookService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.file.BookDirHelper

/**
 * The host app's part of an offline download (console: `run download [bookId] [pause|cancel]`): sets the SDK up
 * (the app's key, its callback if the app has set one), looks up the
 * SDK's DownloadBookService as the SDK looks up its services, downloads the book's files (its JSON from the book
 * service) and prints the progress and the result; `pause` / `cancel` pause or cancel that book's download.
 */
object DownloadExample {
    fun run(activity: Activity, args: List<String>, print: (String) -> Unit) {
        val bookId = args.getOrNull(0) ?: "1212001"
        // A host sets the SDK up before it asks for its services, as the app's regPdpSDK does; a set-up SDK keeps its config.
        val config = PdpSDKManager.config.apply { appKey = activity.packageName }
        PdpSDKManager.init(activity.application, config, config.sdkCallback)
        val service = AutoServiceHelper.loadFirst(DownloadBookService::class.java)
            ?: return print("download: no DownloadBookService")
        when (args.getOrNull(1)) {
            "pause" -> return service.pauseDownloadBook(bookId).also { print("download: $bookId paused") }
            "cancel" -> return service.cancelDownloadBook(bookId).also { print("download: $bookId cancelled") }
        }
        val url = "${PepHost.host}/files/$bookId/book.json"
        print("download: $bookId from $url")
        service.downloadBook(bookId, url, object : DownloadCallback {
            override fun onDownloadStart(bookId: String) = print("download start: $bookId")

            override fun onDownloadProgress(bookId: String, progress: Int) = print("download progress: $bookId $progress%")

            override fun onDownloadFinish(bookId: String) {
                val dir = BookDirHelper.getBookResourceDir(bookId)
                print("download finished: $bookId, ${dir.list()?.size ?: 0} files in $dir")
            }

            override fun onDownloadError(bookId: String, downloadError: DownloadError) =
                print("download error: $bookId $downloadError")
        })
    }
}
