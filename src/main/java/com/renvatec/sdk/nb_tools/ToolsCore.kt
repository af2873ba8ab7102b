/*
 * Holds process-wide SDK settings in a singleton: initTools sets every field except
 * serverDifferenceTime in one call, and updateLoginInfo later changes only the user id and login
 * flag.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application

object ToolsCore {

    var isDebug: Boolean = false
    var isLogin: Boolean = false
    var userId: String? = null
    var ua: String = ""
        set(value) {
            field = value
        }
    var application: Application? = null
        get() = field
        set(value) {
            field = value
        }
    /**
     * Neither initTools nor updateLoginInfo sets this, so it stays 0 until assigned directly.
     */
    var serverDifferenceTime: Long = 0
    var versionCode: String = ""
        set(value) {
            field = value
        }

    /**
     * A null ua or versionCode is stored as "".
     */
    fun initTools(app: Application?, isDebug: Boolean, isLogin: Boolean, userId : String?, ua: String?, versionCode: String?) {
        this.application = app
        this.isDebug = isDebug
        this.isLogin = isLogin
        this.userId = userId
        this.ua = ua ?: ""
        this.versionCode = versionCode ?: ""
    }
    /**
     * Leaves application, isDebug, ua and versionCode untouched.
     */
    fun updateLoginInfo(userId : String?, isLogin: Boolean) {
        this.userId = userId
        this.isLogin = isLogin
    }
}
