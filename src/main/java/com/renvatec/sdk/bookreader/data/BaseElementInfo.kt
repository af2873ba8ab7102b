package com.renvatec.sdk.bookreader.data

import android.graphics.Bitmap
import android.graphics.RectF

abstract class BaseElementInfo(
    private var id: Int,
    private var left: Float,
    private var top: Float,
    private var right: Float,
    private var bottom: Float
) {



    open fun getId():Int {
        return id
    }

    open fun getLeft():Float {
        return left
    }

    open fun getTop():Float {
        return top
    }

    open fun getRight():Float {
        return right
    }

    open fun getBottom():Float {
        return bottom
    }

    var bookPage: BookPage? = null//所属page

    var scaleBitmap: Bitmap? = null //高分辨率图片





    /**
     * originRect的实际渲染位置
     * */
    fun getShowRect(originRect: RectF? = null): RectF {
        // left/top/right/bottom are fractions of the page; the page image is shown at
        // imageShowWidth x imageShowHeight. A given originRect is filled and returned.
        val width = bookPage?.imageShowWidth ?: 0f
        val height = bookPage?.imageShowHeight ?: 0f
        val rect = originRect ?: RectF()
        rect.set(left * width, top * height, right * width, bottom * height)
        return rect
    }




    /**
     * The rect as fractions of the page bitmap; a new RectF on each read, as callers scale it in place.
     */
    val srcRect: RectF
        get() = RectF(left, top, right, bottom)


}
