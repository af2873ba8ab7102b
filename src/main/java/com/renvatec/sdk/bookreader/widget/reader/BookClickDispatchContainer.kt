/*
 * Routes taps on a book page image to the element views laid over it, falling back to an
 * empty-page response when nothing is hit. The page's photo view reports taps through onViewTap
 * while this container is attached, and setBookPageInfo must supply the page first so the track
 * and video lists used for hit testing are filled. A tap is first tested against the visible
 * element views' own rectangles, then against the page's track and video info rectangles, where
 * the smallest enclosing area wins. Only if neither pass consumes the tap is the current page's
 * adapter item refreshed, an empty click offered to each child container and, failing that, a
 * ripple drawn.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.photoview.OnViewTapListener
import com.renvatec.sdk.nb_tools.offSetAndMultiply
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding

class BookClickDispatchContainer constructor(
    context: Context, attributeSet: AttributeSet
) : FrameLayout(context, attributeSet), OnViewTapListener {

    /**
     * Throws ClassCastException on first use if the view was inflated with a context that is not
     * BookReaderActivity.
     */
    private val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }

    private val viewModel: BookVM by lazy {
        ViewModelProvider(activity)[BookVM::class.java]
    }

    private val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    // Bound to the page item view that hosts this container
    private val binding: PdpBookItemViewBinding by lazy {
        // Resolved lazily because the parent is only known once the view is attached; its first
        // use is in onAttachedToWindow.
        PdpBookItemViewBinding.bind(parent as View)
    }

    /**
     * Tracks come before videos, which decides ties in the smallest-area search in onViewTap.
     */
    private var trackVideoInfoList = emptyList<BaseElementInfo>()

    private var bookPage: BookPage? = null

    fun setBookPageInfo(bookPage: BookPage?) {
        this.bookPage = bookPage
        // A null page, or one with neither list, leaves this empty, so later taps skip straight to
        // the empty-click path.
        trackVideoInfoList =
            arrayListOf<BaseElementInfo>().apply {
                bookPage?.track_info?.let { addAll(it) }
                bookPage?.video_info?.let { addAll(it) }
            }
        // The page is pushed on to every element container child so each can build its own element
        // views.
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is BaseElementContainer<*>) {
                    it.setBookPageInfo(bookPage)
                }
            }
        }
    }

    override fun onViewTap(view: View?, clickX: Float, clickY: Float): Boolean {
        val photoView = binding.photoView
        val matrixValues = FloatArray(9) {
            0f
        }
        val currentScale = photoView.scale
        val imageMatrix = photoView.imageMatrix
        imageMatrix.getValues(matrixValues)

        val paddingLeft = photoView.paddingLeft.toFloat()
        val paddingTop = photoView.paddingTop.toFloat()

        // Tap coordinates are in photo view space, so the image's current translation plus padding
        // is removed to get image-relative coordinates.
        val tx = paddingLeft + matrixValues[Matrix.MTRANS_X]
        val ty = paddingTop + matrixValues[Matrix.MTRANS_Y]

        // Example: clickX 300, padding 0, translate X 50 and scale 2 give trueClickX 250, tested
        // below as 125 in unscaled page units.
        val trueClickX = clickX - tx
        val trueClickY = clickY - ty

        children.forEach {
            if (it is BaseElementContainer<*>) {
                it.children.forEach { child ->
                    if (child is BaseElementView<*> && child.visibility == View.VISIBLE) {
                        // Because && binds tighter than ||, a track view is hit through its
                        // after-scale rect, and any element view is also hit through
                        // showViewRectF.
                        if (child is TrackElementView && child.getAfterScaleRect().contains(
                                trueClickX / currentScale, trueClickY / currentScale
                            ) || child.showViewRectF.contains(
                                trueClickX / currentScale, trueClickY / currentScale
                            )
                        ) {
                            child.onElementClick()
                            return true
                        }
                    }
                }
            }
        }

        // Among overlapping elements the one with the smallest area wins
        val clickElementInfo = let {
            var clickElementInfo: BaseElementInfo? = null
            // Info rectangles are scaled up here rather than the tap scaled down. Views hidden as
            // INVISIBLE were skipped above but their infos are still tested.
            for (it in trackVideoInfoList) {
                val newRect = it.getShowRect().offSetAndMultiply(currentScale)
                if (newRect.contains(trueClickX, trueClickY)) {
                    if (clickElementInfo == null) {
                        clickElementInfo = it
                    } else {
                        val oldRect = clickElementInfo.getShowRect().offSetAndMultiply(currentScale)
                        val oldArea = oldRect.width() * oldRect.height()
                        val newArea = newRect.width() * newRect.height()
                        // With <=, equal areas go to the later entry in the list, so a video beats
                        // a track of the same size.
                        if (newArea <= oldArea) {
                            clickElementInfo = it
                        }
                    }
                }
            }
            clickElementInfo
        }

        if (clickElementInfo != null) {
            // The first container whose onElementClick returns true ends dispatch with the tap
            // consumed.
            for (i in 0 until childCount) {
                if (getChildAt(i) is BaseElementContainer<*> && (getChildAt(i) as BaseElementContainer<*>).onElementClick(
                        clickElementInfo
                    )
                ) {
                    return true
                }
            }
        }

        // Payload 1001 asks for a partial rebind of the current page rather than a full one.
        activity.adapter.notifyItemChanged(
            bookDataProvider.currentPageIndex, 1001
        )

        // any stops at the first container that handles the empty click, so later containers are
        // not asked.
        val isDispatchSuccess = children.any {
            if (it is BaseElementContainer<*>) it.onEmptyClick()
            else false
        }
        if (!isDispatchSuccess) {
            binding.rippleView.startRippleAnim(
                clickX, clickY
            )
        }
        // Returns false even after a ripple or a handled empty click; only an element hit returns
        // true.
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 页面图片上的点击交给本容器分发
        binding.photoView.addOnViewTapListener(this)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so the photo view holds no reference to a detached container.
        binding.photoView.removeOnViewTapListener(this)
        super.onDetachedFromWindow()
    }

}
