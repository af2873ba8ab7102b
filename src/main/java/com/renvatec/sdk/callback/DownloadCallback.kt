/*
 * Receives download start, progress, finish and error events keyed by book ID; every method
 * defaults to doing nothing.
 */
package com.renvatec.sdk.callback

import com.renvatec.sdk.nb_tools.download.error.DownloadError

interface DownloadCallback {

    fun onDownloadStart(bookId: String) {}

    fun onDownloadFinish(bookId: String) {}

    fun onDownloadProgress(bookId: String, progress: Int) {}

    fun onDownloadError(bookId: String, downloadError: DownloadError) {}
}
