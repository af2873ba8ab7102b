// Stand-in for the reader's modified fork of PhotoView's PhotoViewAttacher (not served): matrix
// zoom and pan of an ImageView, taps handed to DefaultOnDoubleTapListener, with the members the
// reader calls.
package com.renvatec.sdk.bookreader.widget.photoview

import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import kotlin.math.sqrt

/**
 * Shows the image through a fit-center base matrix combined with a zoom-and-pan matrix, and
 * rebuilds both when the layout changes; unlike PhotoView, a drag is not held to the image's
 * edges.
 */
class PhotoViewAttacher(@JvmField val mImageView: ImageView) : View.OnTouchListener, View.OnLayoutChangeListener {
    @JvmField var mOnClickListener: View.OnClickListener? = null
    @JvmField val mViewTapListenerList: MutableList<OnViewTapListener?> = mutableListOf()
    @JvmField var mPhotoTapListener: OnPhotoTapListener? = null
    @JvmField var mOutsidePhotoTapListener: OnOutsidePhotoTapListener? = null
    var onMatrixChangeListener: OnMatrixChangedListener? = null
    var minimumScale = 1f
    var mediumScale = 1.75f
    var maximumScale = 3f
    var zoomTransitionDuration = 200

    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)

    private val gestureDetector = GestureDetector(mImageView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale <= minimumScale) return false
            suppMatrix.postTranslate(-dx, -dy)
            display()
            return true
        }
    }).apply { setOnDoubleTapListener(DefaultOnDoubleTapListener(this@PhotoViewAttacher)) }

    private val scaleDetector = ScaleGestureDetector(mImageView.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (scale * detector.scaleFactor).coerceIn(minimumScale, maximumScale)
            setScale(target, detector.focusX, detector.focusY, false)
            return true
        }
    })

    init {
        mImageView.scaleType = ImageView.ScaleType.MATRIX
        mImageView.setOnTouchListener(this)
        mImageView.addOnLayoutChangeListener(this)
    }

    val scale: Float
        get() {
            suppMatrix.getValues(values)
            return sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y])
        }

    /**
     * Unlike PhotoView, which throws for a scale outside the minimum-to-maximum range and animates
     * when asked, this ignores animate and jumps to any scale at once.
     */
    fun setScale(scale: Float, focalX: Float, focalY: Float, animate: Boolean) {
        val factor = scale / this.scale
        suppMatrix.postScale(factor, factor, focalX, focalY)
        if (scale <= minimumScale) suppMatrix.reset()
        display()
    }

    fun getDisplayRect(): RectF? {
        val d = mImageView.drawable ?: return null
        return RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also { drawMatrix.mapRect(it) }
    }

    // 图片按视图大小居中铺满 (fit center), 缩放重置
    fun update() {
        val d = mImageView.drawable
        val w = (mImageView.width - mImageView.paddingLeft - mImageView.paddingRight).toFloat()
        val h = (mImageView.height - mImageView.paddingTop - mImageView.paddingBottom).toFloat()
        baseMatrix.reset()
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0 && w > 0 && h > 0) {
            baseMatrix.setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, w, h), Matrix.ScaleToFit.CENTER
            )
        }
        suppMatrix.reset()
        display()
    }

    private fun display() {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        mImageView.imageMatrix = drawMatrix
        getDisplayRect()?.let { onMatrixChangeListener?.onMatrixChanged(it) }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        if (l != ol || t != ot || r != or || b != ob) update()
    }
}
