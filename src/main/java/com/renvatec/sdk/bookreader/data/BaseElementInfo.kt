package com.renvatec.sdk.bookreader.data

import android.graphics.Bitmap
import android.graphics.RectF

import com.fort.andJni.JniLib1737531201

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

    private var bookPage: BookPage? = null//所属page

    open fun getBookPage():BookPage? {
        return bookPage
    }

    open fun setBookPage(bookPage: BookPage?) {
        this.bookPage = bookPage
    }


    private var scaleBitmap: Bitmap? = null //高分辨率图片

    open fun getScaleBitmap():Bitmap? {
        return scaleBitmap
    }

    open fun setScaleBitmap(scaleBitmap: Bitmap?) {
        this.scaleBitmap = scaleBitmap
    }
    /**
     * Property initializers run in declaration order, so the five constructor values are already
     * stored here, while bookPage and scaleBitmap are still null.
     */
    init {
        JniLib1737531201.cV(this, id, left, top, right, bottom, 181)
    }





    /**
     * originRect的实际渲染位置
     * */
    fun getShowRect(originRect: RectF? = null): RectF? {
        // A null result passes through the nullable cast; any other non-RectF value throws
        // ClassCastException.
        return JniLib1737531201.cL(this, originRect, 179) as RectF?
    }




    fun getSrcRect():RectF? {
        return JniLib1737531201.cL(this, 180) as RectF?
    }


}
