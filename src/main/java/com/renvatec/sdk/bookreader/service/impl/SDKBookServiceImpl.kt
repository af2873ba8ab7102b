/*
 * Opens the reader screen for an SDK request, passing the caller's bundle on as intent extras.
 */
package com.renvatec.sdk.bookreader.service.impl

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.init.service.SDKBookService

/**
 * 暴露出组件的服务
 */
class SDKBookServiceImpl : SDKBookService {

    /**
     * Starts the reader with the bundle's extras (book_id, init_info, page_no, page_id).
     */
    override fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean {
        // The activity is named by a string, so renaming the class makes startActivity throw at
        // runtime.
        val intent = Intent().setClassName(activity, "com.renvatec.sdk.bookreader.activity.BookReaderActivity")
        intent.putExtras(bundle)
        activity.startActivity(intent)
        // True means only that startActivity returned, not that the book loaded.
        return true
    }
}
