/*
 * Supplies OkHttp requests with cookies from globalCookies and ignores cookies that servers send
 * back. For each request it scans the stored URL keys. The first key whose host, scheme and path
 * match and whose value is non-empty is split on semicolons and parsed into Cookie objects.
 */
package com.jaltalor.xuewangketang.data.network.cookies

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.net.URI
import java.net.URISyntaxException

class HttpCookieHandler : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // mutableMapOf keeps insertion order, so when several keys match, the earliest stored one
        // wins.
        for (cookie in globalCookies) {
            val host = cookie.key
            val cookies = cookie.value
            if (matchesStoredUrl(url, host)) {
                // An empty cookie string falls through to the next matching entry
                if (cookies.isNotEmpty()) {
                    val result = mutableListOf<Cookie>()
                    cookies.split(";").forEach {
                        // Segments that Cookie.parse rejects for this URL are skipped.
                        Cookie.parse(url, it)?.apply {
                            result.add(this)
                        }
                    }
                    return result
                }
            }
        }
        return emptyList()
    }

    private fun matchesStoredUrl(url: HttpUrl, key: String): Boolean {
        val hasScheme = key.contains("://")
        val target: URI
        val stored: URI
        try {
            target = URI(url.toString())
            stored = URI(if (hasScheme) key else "http://$key")
        } catch (e: URISyntaxException) {
            return false
        }
        val targetHost = target.host ?: return false
        val storedHost = stored.host ?: return false
        if (!targetHost.equals(storedHost, true) && !targetHost.endsWith(".$storedHost", true)) {
            return false
        }
        if (hasScheme && !stored.scheme.equals(target.scheme, true)) {
            return false
        }
        val storedPath = stored.rawPath.orEmpty()
        return storedPath.isEmpty() || storedPath == "/" || target.rawPath.orEmpty().startsWith(storedPath)
    }
}
