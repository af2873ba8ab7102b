/*
 * Groups OkHttp logging lines into one block per call and prints each block to NBLog under the
 * given tag. log sorts every line by its prefix into requestData or responseData and keeps the
 * host-stripped path of the call in requestUrl. A "<--" line containing 请求成功 or 请求失败 closes the
 * block: responseData is printed and both buffers are emptied for the next call.
 */
package com.renvatec.sdk.nb_tools.network.interceptor.log

import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Description: OkHttp 请求日志打印类
 */
class NBHttpLogger(tag: String) : HttpLoggingInterceptor.Logger {
    /**
     * Substrings of the path; a closed block whose path contains any of them is not printed.
     */
    private val blackList = emptyList<String>()
    private val tag = tag
    private val requestData = StringBuffer()
    private val responseData = StringBuffer()

    private var responseUrl = ""
    private var requestUrl = ""
    override fun log(message: String) {
        // Empty when the line has no "//host/" part, so only lines with a full URL change
        // requestUrl or responseUrl.
        val requestUrlWithNoHead = extractUrl(message)
        if (message.startsWith("-->  HTTP") ||
            message.startsWith("--> END HTTP") ||
            message.startsWith("{") ||
            message.startsWith("}")
        ) {
            // 开始
            requestData.append(message + "\n")
        } else if (message.startsWith("Url:")) {
            // 获取请求的Url
           requestUrl = requestUrlWithNoHead
            requestData.append(message + "\n")
        } else if (message.startsWith("Host:") || message.startsWith("Accept:") ||
            message.startsWith("Authorization:")
        ) {
            requestData.append(message + "\n")
        } else if (message.startsWith("<--  HTTP")) {
            responseData.append(message + "\n")
        } else if (message.startsWith("<--") &&
            (message.contains("请求成功") || message.contains("请求失败"))
        ) {
            responseUrl = requestUrlWithNoHead
            responseData.append(message + "\n")
            logMessage(responseUrl, responseData)
            responseData.setLength(0)
            requestData.setLength(0)
        } else {
            // Date, Content-Length and Server headers are dropped from both buffers.
            if (message.startsWith("Date:") || message.startsWith("Content-Length:") || message.startsWith("Server:")) {
                // 忽略这些响应头
            } else if (message.startsWith("<--") && requestUrlWithNoHead.isNotEmpty()) {
                if (requestUrlWithNoHead == requestUrl) {
                    responseData.append(message + "\n")
                } else {
                    // New path: remember it and copy the buffered request lines in ahead of this
                    // response line.
                    requestUrl = requestUrlWithNoHead
                    responseData.append(requestData.toString() + "\n")
                    responseData.append(message + "\n")
                }
            } else if (message.startsWith("End HTTP")) {
                responseData.append(requestData.toString() + "\n")
            } else {
                // Any other line, body text included, goes to the response block.
                responseData.append(message + "\n")
            }
        }

    }

    private fun logMessage(url: String, stringBuffer: StringBuffer) {
        if (!blackList.any { url.contains(it) }) {
            NBLog.d(tag, stringBuffer)
        }
    }

    /**
     * 不包含 协议头去获取 url
     */
    private fun extractUrl(message: String): String {
        // Keeps the text from the first slash after "//" to the end, e.g. "//host/a/b?x=1" gives
        // "/a/b?x=1"; with no "//", or no slash after the host, the result is "".
        val protocol = message.indexOf("//")
        var nextSlashIndex = -1
        if (protocol != -1) {
            nextSlashIndex = message.indexOf("/", protocol + 2)
        }
        return if (nextSlashIndex != -1) {
            message.substring(nextSlashIndex)
        } else {
            ""
        }
    }
}
