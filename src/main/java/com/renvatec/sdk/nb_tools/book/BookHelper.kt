/*
 * Fetches a book's JSON asynchronously with OkHttp and reports through JsonCallback, usually from
 * OkHttp's worker thread. A downloaded JSON is cached together with its URL. A network or HTTP
 * failure falls back to that cache only when the stored URL matches.
 */
package com.renvatec.sdk.nb_tools.book

import com.renvatec.sdk.nb_tools.file.BookDirHelper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 获取书本 json: 下载成功时存入书本文件夹(book_json, 链接记在 book_json_url.txt);
 * 下载失败时, 若本地存有同一链接的 json 则用本地的
 */
class BookHelper(private val jsonUrl: String, private val bookId: String) {

    interface JsonCallback {
        fun onSuccess(json: String)

        fun onFailure(reason: String, errorMessage: String)
    }

    fun getBookByUrl(callback: JsonCallback) = getBookJsonFromNet(jsonUrl, bookId, callback)

    companion object {
        // One shared client for all instances, created on first use.
        private val client by lazy { OkHttpClient() }

        fun getBookJsonFromNet(url: String, bookId: String, callback: JsonCallback) {
            val request = try {
                Request.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                // A malformed URL makes the builder throw, and the failure is reported at once,
                // without trying the cache.
                callback.onFailure("书本 json 链接错误", e.toString())
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    fromLocal(url, bookId, callback, "获取书本 json 失败", e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response. An unsuccessful status and an empty body both go to
                    // the cache fallback.
                    val json = response.use { if (it.isSuccessful) it.body?.string() else null }
                    if (json.isNullOrEmpty()) {
                        fromLocal(url, bookId, callback, "获取书本 json 失败", "HTTP ${response.code}")
                        return
                    }
                    try {
                        // The JSON is written before the URL, so the stored URL is updated only
                        // after its content has been written.
                        BookDirHelper.getJsonFile(bookId).writeText(json)
                        BookDirHelper.writeJsonUrlToFile(bookId, url)
                    } catch (e: IOException) {
                        // 存入本地失败时仍使用下载到的 json
                    }
                    callback.onSuccess(json)
                }
            })
        }

        private fun fromLocal(url: String, bookId: String, callback: JsonCallback, reason: String, message: String) {
            val jsonFile = BookDirHelper.getJsonFile(bookId)
            // A cached file from a different URL gives the original failure instead.
            if (jsonFile.isFile && BookDirHelper.getJsonUrlFromFile(bookId) == url) {
                callback.onSuccess(jsonFile.readText())
            } else {
                callback.onFailure(reason, message)
            }
        }
    }
}
