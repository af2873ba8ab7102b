/*
 * Lets an external cookie store follow the cookie writes and full clears made through Cookies.kt.
 */
package com.jaltalor.xuewangketang.data.network.cookies

interface ThirdCookieManagerListener {
    fun setCookie(url: String, value: String)
    fun removeAllCookies()
}
