/*
 * Gives the SDK book downloading by passing each download, pause and cancel request, keyed by book
 * id, to the shared BookDownloadManager instance. It keeps no state and adds no checks of its own.
 */
package com.renvatec.sdk.bookreader.service.impl

import com.renvatec.sdk.bookreader.download.BookDownloadManager
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.service.DownloadBookService

/**
 * 暴露出组件的服务
 */
class DownloadBookServiceImpl: DownloadBookService {

    override fun downloadBook(bookId: String, url: String, callback: DownloadCallback) {
        // The callback is handed on unchanged.
        BookDownloadManager.getInstance().downloadBook(bookId, url, callback)
    }

    override fun pauseDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().pauseDownload(bookId)
    }

    override fun cancelDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().cancelDownload(bookId)
    }

    override fun cancelAllDownload() {
        BookDownloadManager.getInstance().cancelAllDownload()
    }
}
