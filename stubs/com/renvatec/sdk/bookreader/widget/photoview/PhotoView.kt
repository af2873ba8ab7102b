// Stand-in for the reader's modified fork of PhotoView (not served): an ImageView zoomed through
// PhotoViewAttacher, with the members the reader calls.
package com.renvatec.sdk.bookreader.widget.photoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    AppCompatImageView(context, attr) {
    // The image view's constructor may set a drawable before this is assigned.
    @Suppress("LeakingThis")
    private val attacher: PhotoViewAttacher? = PhotoViewAttacher(this)

    val scale: Float get() = attacher!!.scale

    val maximumScale: Float get() = attacher!!.maximumScale

    val minimumScale: Float get() = attacher!!.minimumScale

    fun setOnMatrixChangeListener(listener: OnMatrixChangedListener) {
        attacher!!.onMatrixChangeListener = listener
    }

    fun addOnViewTapListener(listener: OnViewTapListener) {
        attacher!!.mViewTapListenerList.add(listener)
    }

    fun removeOnViewTapListener(listener: OnViewTapListener) {
        attacher!!.mViewTapListenerList.remove(listener)
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        attacher!!.mPhotoTapListener = listener
    }

    override fun setOnClickListener(l: OnClickListener?) {
        attacher!!.mOnClickListener = l
    }

    // 最大缩放; 已超出时缩回
    fun setMaxScale(maxScale: Float, animate: Boolean) {
        attacher!!.maximumScale = maxScale
        attacher.mediumScale = minOf(attacher.mediumScale, maxScale)
        if (scale > maxScale) attacher.setScale(maxScale, width / 2f, height / 2f, animate)
    }

    // 最小缩放; 缩回到它
    fun setMinScale(minimumScale: Float, animate: Boolean) {
        attacher!!.minimumScale = minimumScale
        if (scale != minimumScale) attacher.setScale(minimumScale, width / 2f, height / 2f, animate)
    }

    // 不支持的缩放方式 (null) 不理会, 同 PhotoView
    override fun setScaleType(scaleType: ScaleType?) {
        if (scaleType != null) super.setScaleType(scaleType)
    }

    // 缩放复原 (翻页时)
    fun resetToNormal() {
        attacher?.update()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        attacher?.update()
    }
}
