/*
 * Blocking OkHttp requests for the downloader: a HEAD request to read size and range support from
 * the headers, and a GET for an inclusive byte range or the whole file. Both run on the caller's
 * thread, and the caller closes each Response. The header helpers return 0 or false when a header
 * is missing, and ratio gives 0 for a total of 0 or less; for example, 50 of 200 gives 25.
 */
package com.renvatec.sdk.nb_tools.download.utils

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 下载用的网络请求
 */
object HttpHelper {
    val client: OkHttpClient by lazy { OkHttpClient() }

    fun requestHead(url: String): Response =
        client.newCall(Request.Builder().url(url).head().build()).execute()

    /**
     * end < 0 时不带 Range, 下载整个文件
     */
    fun requestRange(url: String, start: Long, end: Long): Response {
        val builder = Request.Builder().url(url)
        // Both ends are inclusive: start 0 and end 999 ask for the first 1000 bytes, while with
        // end below 0 start is ignored as well.
        if (end >= 0) builder.header("Range", "bytes=$start-$end")
        return client.newCall(builder.build()).execute()
    }
}

/**
 * 文件总大小, 未知时为 0
 */
fun Headers.getTotalSize(): Long = get("Content-Length")?.toLongOrNull() ?: 0L

/**
 * 是否支持断点续传
 */
fun Headers.getIsSupportBreakPoint(): Boolean = get("Accept-Ranges") == "bytes"

/**
 * 百分比, 0..100
 */
fun ratio(current: Number, total: Number): Int =
    if (total.toLong() <= 0L) 0 else (current.toLong() * 100 / total.toLong()).toInt()
