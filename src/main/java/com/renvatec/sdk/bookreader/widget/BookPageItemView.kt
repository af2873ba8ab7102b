/*
 * Shows one book page as a zoomable photo with an overlay layer kept aligned to the photo's zoom
 * and pan. setBookPageData stores the page and passes it to the empty-page layout, the overlay and
 * the photo view. The photo view's load callback swaps the progress view for the error view on
 * failure and, for a valid bitmap, sizes the overlay and marks the page finished. The view must be
 * created with a BookReaderActivity context, whose view model flows trigger redraws.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.isMiddleOrEnd
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding
import kotlinx.coroutines.launch
import kotlin.math.min

class BookPageItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    private var bookPage: BookPage? = null
    private val activity: BookReaderActivity by lazy {
        // The cast throws ClassCastException for any other context, and init reads this at
        // construction.
        context as BookReaderActivity
    }
    private val viewModel: BookVM by lazy {
        activity.viewModel
    }
    private val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }

    internal val binding =
        PdpBookItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.photoView.setOnMatrixChangeListener {
            // The overlay scale is capped at the photo's maximumScale.
            val scale = min(binding.photoView.scale, binding.photoView.maximumScale)
            binding.flPaster.pivotX = 0.5f
            binding.flPaster.pivotY = 0.5f
            binding.flPaster.scaleX = scale
            binding.flPaster.scaleY = scale
            // The overlay is shifted to the displayed image's left and top plus padding, e.g. left
            // 20 and paddingLeft 8 give translationX 28.
            binding.flPaster.translationX = it.left + getPhotoView().paddingLeft
            binding.flPaster.translationY = it.top + getPhotoView().paddingTop
        }
        with(NBViewKt) {
            // Retry reloads the page last passed in, which may be null.
            binding.btRetry.limitFastClick { setBookPageData(bookPage) }
        }

        // Redraw the page when the track mode changes
        activity.lifecycleScope.launch {
            // These collectors run on the activity's lifecycleScope, so they last as long as the
            // activity, not this view.
            viewModel.currentTrackModeFlow.collect {
                binding.photoView.invalidate()
            }
        }

        // Redraw the page when the repeat-read scope changes
        activity.lifecycleScope.launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                binding.photoView.invalidate()
            }
        }
    }

    fun getPhotoView() = binding.photoView

    fun setBookPageData(data: BookPage?) {
        this.bookPage = data
        bookPage?.resetWidthHeight()
        with(NBViewKt) { binding.llError.gone() }
        // Progress shows for a null page or null fill type and hides only for middle or end fill
        // pages.
        binding.llProgress.isVisible = bookPage?.fillPageType?.isMiddleOrEnd() != true
        binding.emptyPageLayout.setEmptyPageData(bookPage)
        binding.flPaster.setBookPageInfo(bookPage)
        binding.photoView.setBookPageInfo(bookPage) { success, bitmap ->
            binding.llError.isVisible = !success
            with(NBViewKt) { binding.llProgress.gone() }
            if (bitmap != null && bitmap.isValid()) {
                initPasterViewParams(bitmap.width, bitmap.height)
            }
        }
    }

    /**
     * 设置选题区的宽高信息
     */
    private fun initPasterViewParams(width: Int, height: Int) {
        // The layout change is posted so it runs later on the UI thread.
        binding.flPaster.post {
            val lp = binding.flPaster.layoutParams
            lp.width = width
            lp.height = height
            binding.flPaster.layoutParams = lp
        }
        bookPage?.let {
            it.imageShowWidth = width.toFloat()
            it.imageShowHeight = height.toFloat()
            // 页面已显示: 可以在这页上连读、复读、跟读、背诵
            it.isFinish = true
        }
        // The flip hint starts only after a valid bitmap has set the page size.
        binding.photoView.startTrackHintFlicker(TrackTagFlickerType.FLIP)
    }

}
