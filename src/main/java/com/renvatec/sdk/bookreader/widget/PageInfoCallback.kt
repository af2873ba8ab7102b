/*
 * Adapts an image request's success-only completion to the page listener, always passing null as
 * the bitmap.
 */
package com.renvatec.sdk.bookreader.widget

import android.graphics.Bitmap

import com.renvatec.sdk.bookreader.constant.FillPageType

internal class PageInfoCallback(
    val requestListener: (Boolean, Bitmap?) -> Unit,
    val pageType: FillPageType
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        requestListener.invoke(success, null)
    }

}
