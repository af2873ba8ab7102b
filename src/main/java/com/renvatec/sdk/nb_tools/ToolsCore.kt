package com.renvatec.sdk.nb_tools

import android.app.Application
import com.fort.andJni.JniLib1737531201

object ToolsCore {

    var isDebug: Boolean = false
    var isLogin: Boolean = false
    var userId: String? = null
    var ua: String = ""
        set(value) = JniLib1737531201.cV(this, value, 2253)
    /**
     * Nullable, so readers must handle a missing Application.
     */
    var application: Application?
        get() = JniLib1737531201.cL(this, 2250) as Application?
        set(value) = JniLib1737531201.cV(this, value, 2252)
    var serverDifferenceTime: Long = 0
    var versionCode: String = ""
        set(value) = JniLib1737531201.cV(this, value, 2254)

    /**
     * ua and versionCode arrive nullable here, though the matching properties are non-null String.
     */
    fun initTools(app: Application?, isDebug: Boolean, isLogin: Boolean, userId : String?, ua: String?, versionCode: String?) {
        JniLib1737531201.cV(this, app, isDebug, isLogin, userId, ua, versionCode, 2251)
    }
    fun updateLoginInfo(userId : String?, isLogin: Boolean) {
        JniLib1737531201.cV(this, userId, isLogin, 2255)
    }
}
