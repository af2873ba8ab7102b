/*
 * Extracts the host part of a URL string, returning an empty string when java.net.URL cannot parse
 * it.
 */
package com.jaltalor.xuewangketang.util

import android.util.Log
import java.net.URL

object UrlUtils {
    fun getDomainName(url: String): String {
        var domainName = ""
        try {
            val urlObj = URL(url)
            domainName = urlObj.host
        } catch (e: Exception) {
            // Parse failures, such as a string with no scheme, are only logged at debug level.
            Log.d("TvActivity", e.message.toString())
        }
        return domainName
    }
}
