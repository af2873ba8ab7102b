/*
 * Given an ImageRequest, attaches a PageInfoCallback so the request's success or failure reaches
 * the page listener with a null bitmap.
 */
package com.renvatec.sdk.bookreader.widget

import android.graphics.Bitmap

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.nb_tools.glide.ImageRequest

internal class PageRequestCallback(
    val requestListener: (Boolean, Bitmap?) -> Unit,
    val pageType: FillPageType
) : (ImageRequest) -> Unit{

    override fun invoke(imageRequest: ImageRequest) {
        imageRequest.addListener(PageInfoCallback(requestListener, pageType))
    }

}
