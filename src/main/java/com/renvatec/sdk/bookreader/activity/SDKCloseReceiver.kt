/*
 * Starting this activity closes the book reader and then finishes the activity itself, keeping
 * only a weak reference to the last instance.
 */
package com.renvatec.sdk.bookreader.activity

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 关闭 SDK 的接收页 (人教 SDK): 启动即结束阅读页和自己
 */
class SDKCloseReceiver : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(this)
        BookReaderActivity.finishReaderActivity()
        finish()
    }

    companion object {
        /**
         * Weak, so a finished activity can still be collected, and getActivity may return null.
         */
        private var activityRef: WeakReference<SDKCloseReceiver>? = null

        fun getActivity(): SDKCloseReceiver? = activityRef?.get()
    }
}
