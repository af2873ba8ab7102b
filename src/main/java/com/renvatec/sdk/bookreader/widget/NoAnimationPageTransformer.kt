/*
 * Transformer that leaves every ViewPager2 page untouched, adding no visual effect while paging.
 */
package com.renvatec.sdk.bookreader.widget

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class NoAnimationPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Pages are left untransformed.
    }

}
