/*
 * A FrameLayout base for one page element, laid out at (0,0) inside a BaseElementContainer and
 * positioned only by translationX and translationY. addElementToPage takes the element's show rect
 * and lets subclasses adjust it in modifiedLocationRect. It then applies the rect as translation
 * plus layout size and hands the data to initElementInfo. translationElementView later animates
 * size and translation to a new rect, and each data update refreshes the RectF tag that the
 * container reads in onLayout. A coroutine scope lives from attach to detach, with initObserver as
 * the hook that runs right after it is created. cropTrackTargetBitmap cuts the element's area out
 * of the page photo and caches it on the element info.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 本view所使用的context一定是 对应的BookReaderActivity，
 *
 *
 *  对应 单个元素
 *
 * 显示统一使用(0,0)为起点,区分不同的状态,利用自身Translation进行区分位置, translation不影响width，height即面包屏的实际显示
 *
 *
 * showViewRectF 对应 显示的原始位置
 */
abstract class BaseElementView<T : BaseElementInfo>(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    /**
     * Taken from the container when the element is added; null before that or when the page item
     * has no photo view.
     */
    private var photoView: ClickReadPhotoView? = null
    /**
     * Assigned only in addElementToPage; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: BaseElementContainer<*>

    protected var TAG: String = javaClass.simpleName

    /**
     * Its left and top become the translation and its width and height the layout size. It is
     * uninitialised until addElementToPage or translationElementView sets it.
     */
    lateinit var showViewRectF: RectF

    /**
     * Readable by anyone but written only in addElementToPage and setElementInfo.
     */
    var elementInfo: T? = null
        private set

    protected var viewScope: CoroutineScope? = null

    protected val activity: BookReaderActivity by lazy { context as BookReaderActivity }

    protected val viewModel: BookVM by lazy { activity.viewModel }

    protected val bookDataProvider: BookDataProvider by lazy { viewModel.bookDataProvider }

    /**
     * 获取当前显示区域的副本
     *
     * @return
     */
    fun getElementShowRect(): RectF {
        // A copy is returned, so callers cannot change the stored rect by mutating it.
        return RectF(showViewRectF)
    }

    /**
     * 添加书本元素
     */
    open fun addElementToPage(container: BaseElementContainer<*>, elementInfo: T): BaseElementView<T> {
        // Container and photo view are set before setElementInfo runs initElementInfo, so
        // subclasses can already use them there.
        this.container = container
        photoView = container.getPhotoView()
        this.elementInfo = elementInfo
        showViewRectF = modifiedLocationRect(elementInfo.getShowRect())
        //首先矫正位置后添加至父组件,显示rect为(0,0)
        translationX = showViewRectF.left
        translationY = showViewRectF.top
        // For a show rect of (100, 50, 300, 150), the view is translated by (100, 50) and added
        // with layout params 200 by 100, while the container lays it out at (0,0).
        container.addView(this, showViewRectF.width().toInt(), showViewRectF.height().toInt())
        // isAdd true tells initElementInfo that this is the first binding.
        setElementInfo(elementInfo, true)
        return this
    }


    /**
     * Identity by default; subclasses can override it to change where and how large the element
     * appears.
     */
    open fun modifiedLocationRect(rectF: RectF): RectF {
        return rectF
    }

    /**
     *
     * 进行平移动画 平移
     *
     *
     * @param elementInfo  对应 所要进行赋值
     * @param desiredRectF 目标 位置，那么就对应 showViewRectF 的位置
     */
    open fun translationElementView(elementInfo: T, desiredRectF: RectF? = null) {
        // An explicit target rect skips modifiedLocationRect. The data is rebound with isAdd false
        // before animating, so the tag rect already holds the final size.
        showViewRectF = (desiredRectF) ?: modifiedLocationRect(elementInfo.getShowRect())
        setElementInfo(elementInfo, false)
        //移动基础点

        val animW = ValueAnimator.ofInt(measuredWidth, showViewRectF.width().toInt()).apply {
            // Width starts from the current measured width. Each frame writes the value back into
            // layoutParams, and that assignment requests a new layout.
            addUpdateListener {
                val params = layoutParams
                params.width = it.animatedValue as Int
                layoutParams = params
            }
        }
        val animH = ValueAnimator.ofInt(measuredHeight, showViewRectF.height().toInt()).apply {
            addUpdateListener {
                val params = layoutParams
                params.height = it.animatedValue as Int
                layoutParams = params
            }
        }
        // Position animates only through translation, from the current offset to the target left
        // and top, so layout bounds stay at the origin.
        val animX = ValueAnimator.ofFloat(translationX, showViewRectF.left).apply {
            addUpdateListener {
                translationX = it.animatedValue as Float
            }
        }
        val animY = ValueAnimator.ofFloat(translationY, showViewRectF.top).apply {
            addUpdateListener {
                translationY = it.animatedValue as Float
            }
        }
        AnimatorSet().apply {
            // All four animators share BaseComponent.animationDuration and start together, so size
            // and position arrive at the same moment.
            duration = BaseComponent.animationDuration
            playTogether(animW, animH, animX, animY)
            start()
        }

    }


    /**
     * 赋值数据
     */
    private fun setElementInfo(elementInfo: T, isAdd: Boolean) {
        // The tag is anchored at (0,0) with the element's size, which makes the container lay the
        // view out at the origin and leaves positioning to translation.
        setTag(R.id.tag_element_rect, RectF(0f, 0f, showViewRectF.width(), showViewRectF.height()))
        this.elementInfo = elementInfo
        initElementInfo(elementInfo, isAdd)
    }

    /**
     * 初始化 对应的元素信息，子类实现， 一般用于 数据赋值，属性修改
     */
    abstract fun initElementInfo(elementInfo: T, isAdd: Boolean)


    /**
     * 元素被点击，子类实现
     */
    abstract fun onElementClick()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new scope is created on each attach because the last one was cancelled at detach.
        // initObserver runs after it exists, so overrides can launch in it.
        viewScope = MainScope()
        initObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScope?.cancel()
    }

    /**
     * 子元素监听对应的livedata
     */
    open fun initObserver() {

    }

    /**
     * 获取裁剪快照
     *
     */
    fun cropTrackTargetBitmap(): Bitmap? {
        // A cached scaleBitmap that passes isValid is used first; otherwise the area is cropped
        // from the photo view's original bitmap. Returns null when there is no element info, no
        // photo view or bitmap, or the crop rect is empty.
        return elementInfo?.let { info ->
            info.scaleBitmap?.takeIf { it.isValid() } ?: photoView?.getOriginalBitmap()?.let { bitmap ->
                RectF(info.srcRect).run {
                    // srcRect holds fractions of the bitmap size, and they are multiplied to
                    // pixels on a copy. For example, left 0.25 on an 800 px wide bitmap becomes
                    // 200.
                    left *= bitmap.width
                    top *= bitmap.height
                    right *= bitmap.width
                    bottom *= bitmap.height
                    // isEmpty is true when right is not past left or bottom is not past top, for
                    // example a zero-width fraction; no bitmap is created then.
                    if (isEmpty) {
                        null
                    } else {
                        // The crop is cached on the element info for later calls. Coordinates are
                        // truncated by toInt, and createBitmap requires the rect to lie inside the
                        // source bitmap.
                        info.scaleBitmap = Bitmap.createBitmap(
                            bitmap, left.toInt(), top.toInt(), width().toInt(), height().toInt()
                        )
                        info.scaleBitmap
                    }
                }
            }
        }

    }


}
