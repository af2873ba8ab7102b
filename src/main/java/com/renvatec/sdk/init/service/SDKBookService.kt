/*
 * Contract for opening a book in a FragmentActivity from a Bundle, returning a Boolean.
 */
package com.renvatec.sdk.init.service

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

interface SDKBookService {

    /**
     * 图书打开
     */
    fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean

}
