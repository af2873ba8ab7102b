/*
 * A ViewGroup that stacks all element views of one book page on top of each other; subclasses
 * supply the element list, the initial data and the flow collection. On attach it creates a
 * main-thread coroutine scope and then calls initContainerData and flowStatusCollect in that
 * order, so both can launch work in viewScope. On detach it cancels that scope and drops every
 * child. Layout places each child by the RectF stored under R.id.tag_element_rect. The activity,
 * view model and data provider are resolved lazily from the Context, which must be a
 * BookReaderActivity.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 *  对应 一页面的所有元素
 *
 * 利用 ViewGroup 的可重叠属性，对元素进行分层管理
 */
abstract class BaseElementContainer<T : BaseElementInfo>(context: Context, attributeSet: AttributeSet) :
    ViewGroup(context, attributeSet) {

    /**
     * Null until attached, then replaced by a fresh MainScope on each attach and cancelled on
     * detach, so work launched in it stops when the page leaves the window.
     */
    protected var viewScope: CoroutineScope? = null
    /**
     * Read-only access to viewScope for code outside subclasses; it is null before the first
     * attach.
     */
    val containerScope: CoroutineScope? get() = viewScope
    /**
     * Set through setBookPageInfo; isCurrentPage reports false while it is null.
     */
    protected var bookPage: BookPage? = null


    protected var TAG: String = this.javaClass.simpleName

    /**
     * The cast throws ClassCastException on first access if the view was created with any other
     * Context.
     */
    protected val activity: BookReaderActivity by lazy { context as BookReaderActivity }

    /**
     * Goes through viewModel, so first access also resolves activity and its view model.
     */
    protected val bookDataProvider: BookDataProvider by lazy { viewModel.bookDataProvider }

    protected val viewModel: BookVM by lazy { activity.viewModel }

    abstract fun initContainerData()

    /**
     * 开启flow状态收集
     */
    abstract fun flowStatusCollect()

    /**
     * 点击元素,并返回 是否被某个元素处理
     */
    abstract fun onElementClick(elementInfo: BaseElementInfo): Boolean

    /**
     * The default returns false, meaning the tap was not consumed.
     */
    open fun onEmptyClick(): Boolean {
        // No component of this reader takes empty taps (the note selection is not in this SDK).
        return false
    }
    /**
     * 获取本页面的元素数据
     *
     * @return 返回元素数据列表
     */
    abstract fun getElementInfoList(): MutableList<T>


     /**
      * Looks at the grandparent and returns null if either parent is missing, the grandparent is
      * not a View, or it has no child with that id.
      */
     fun getPhotoView(): ClickReadPhotoView? {
        // The page item holds the photo view beside this container's parent (fl_paster).
        return (parent?.parent as? android.view.View)?.findViewById(R.id.photo_view)
    }
    protected fun isCurrentPage(): Boolean {
        val page = bookPage ?: return false
        // Asks the provider whether this container's page number is the current one.
        return bookDataProvider.isCurrentPage(page.pageNo)
    }

    /**
     * 子元素依据自己的显示区域矫正摆放位置
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The container's own bounds l, t, r, b are ignored. A child with a RectF tag is placed at
        // the rect's left and top with its measured size. For example, tag RectF(0, 0, 120, 40)
        // and a measured 120 by 40 give bounds (0, 0, 120, 40).
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val elementRectF = child.getTag(R.id.tag_element_rect)
            val elementViewRect = getTagRect(elementRectF)

            if (elementRectF != null && null != elementViewRect) {

                child.layout(
                    elementViewRect.left.toInt(),
                    elementViewRect.top.toInt(),
                    elementViewRect.left.toInt() + child.measuredWidth,
                    elementViewRect.top.toInt() + child.measuredHeight
                )

            } else {
                // Children without a RectF tag keep their current left and top and only take their
                // new measured size.
                child.layout(child.left, child.top, child.left + child.measuredWidth, child.top + child.measuredHeight)
            }
        }
    }

    /**
     * The View tag is untyped, so any value that is not a RectF counts as absent.
     */
    private fun getTagRect(elementRectF: Any?): RectF? {
        return if (elementRectF is RectF) {
            elementRectF
        } else {
            null
        }
    }


    fun setBookPageInfo(bookPage: BookPage?) {
        this.bookPage = bookPage
    }

    /**
     * 为适应 父view的ViewPage的子布局
     * 对于子布局的高宽进行重新设定
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            // Each child is measured against this container's own specs; super.onMeasure then
            // sizes the container from those specs, not from the children.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new scope is needed on every attach because the previous one was cancelled at detach
        // and cannot launch again.
        viewScope = MainScope()
        // Data setup runs first, so flow collection starts only after the container's data is
        // initialised.
        initContainerData()
        flowStatusCollect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScope?.cancel()
        // Every child element view is dropped on detach, so nothing survives a reattach unless it
        // is added again after onAttachedToWindow.
        removeAllViews()
    }


    override fun removeAllViews() {
        super.removeAllViews()
    }
}
