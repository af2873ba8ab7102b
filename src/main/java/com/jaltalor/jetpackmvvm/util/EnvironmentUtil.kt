package com.jaltalor.jetpackmvvm.util

/**
 * The app's environment: the platform version ("test", "gray" or the release), the server hosts and the
 * user's token. A host is the code's default unless its system property names another.
 */
object EnvironmentUtil {

    @JvmField
    var token: String? = null

    @JvmStatic
    var platformVersion: String = "release"

    @JvmStatic
    fun setToken(token: String?) {
        this.token = token
    }

    @JvmStatic
    fun getToken(): String = token ?: ""

    /** Reads the platform version from the setting "xwkt.platform" (test, gray; anything else is the release). */
    @JvmStatic
    fun setPlatFormType() {
        platformVersion = System.getProperty("xwkt.platform", "release")
    }

    @JvmStatic
    fun getNewBaseUrl(): String = System.getProperty("xwkt.api.base", "https://api.company.example/")

    @JvmStatic
    fun getAliBaseUrl(): String = System.getProperty("xwkt.ali.base", "https://ali.company.example/")
}
