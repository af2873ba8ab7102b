package com.renvatec.sdk.init.service

import androidx.fragment.app.FragmentActivity

import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.OpenBookParam

/**
 * Opens books outside the SDK reader, using both the auth data and the original open parameters.
 */
interface OtherBookService {

    /**
     * 图书打开
     * @param activity FragmentActivity
     * @param bookInitialize BookInitialize
     * @param openBookParam OpenBookParam
     */
    fun openBook(activity: FragmentActivity, bookInitialize: BookInitialize, openBookParam: OpenBookParam)

}
