/*
 * Keeps one cookie string per URL key in a process-wide map. Each write is mirrored into the
 * WebView CookieManager and into every registered listener. HttpCookieHandler reads globalCookies
 * to attach cookies to OkHttp requests.
 */
package com.jaltalor.xuewangketang.data.network.cookies

import android.os.Build
import android.webkit.CookieManager

val globalCookies = mutableMapOf<String, String>()

private val thirdCookieManagerList = mutableListOf<ThirdCookieManagerListener>()

fun setCookie(url: String, value: String) {
    // Each non-blank segment of a value such as "a=1; b=2" becomes its own CookieManager entry,
    // while the map keeps the whole string.
    value.split(";").forEach {
        if (it.isNotBlank()) {
            CookieManager.getInstance().setCookie(url, it)
        }
    }
    globalCookies[url] = value

    thirdCookieManagerList.forEach {
        it.setCookie(url, value)
    }

}

fun removeAllCookies() {
    globalCookies.clear()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().removeAllCookies { }
    } else {
        CookieManager.getInstance().removeAllCookie()
    }
    thirdCookieManagerList.forEach {
        it.removeAllCookies()
    }
}

/**
 * Only the in-memory map changes here; WebView and the listeners keep their copies.
 */
fun removeCookie(url: String) {
    globalCookies.remove(url)
}

fun registerThirdCookieManager(third: ThirdCookieManagerListener) {
    // A listener that is already registered is not added again, so it is never notified twice.
    if (null == thirdCookieManagerList.find { it == third }) {
        thirdCookieManagerList.add(third)
    }
}
