/*
 * Shows one book page image inside a zoomable PhotoView and paints reading-mode overlays over it.
 * Construction needs a BookReaderActivity context: init registers for page changes, which reapply
 * padding and scale type, and collects the track-mode and zoom flows, each of which recomputes
 * zoom limits. setBookPageInfo loads the page and resets the decoded-bitmap cache that
 * getOriginalBitmap fills. onDraw stacks the title strip, the image, a dimming layer, cut-out
 * repeat-reading rectangles and the delegated track/video tags, the last two in image coordinates.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackTagDraw
import com.renvatec.sdk.bookreader.delegate.track.TrackTagDrawImpl
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.widget.photoview.PhotoView
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.nb_tools.tabletDp2px
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.glide.loadEncryptedImage
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.launch

class ClickReadPhotoView(context: Context, attributeSet: AttributeSet) :
    PhotoView(context, attributeSet), ITrackTagDraw by TrackTagDrawImpl(), BookPageChangeListener {

    private val activity by lazy {
        // The cast throws ClassCastException unless the context is a BookReaderActivity; init
        // reads viewModel, so this fails at construction.
        context as BookReaderActivity
    }

    private val viewModel by lazy {
        activity.bookViewModel
    }

    private val bookDataProvider by lazy {
        activity.bookDataProvider
    }

    var bookPage: BookPage? = null

    /**
     * Only assigning a new list redraws, here and in the two lists below; adding to or removing
     * from the current list in place does not call invalidate.
     */
    var trackInfoList: MutableList<TrackInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    var videoInfoList: MutableList<VideoInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    var trackVideoList: MutableList<BaseElementInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    private val backgroundPaint = Paint().apply {
        // Translucent black (alpha 0xb3, about 70%) that dims the whole page in follow-reading,
        // recite and idle repeat-reading modes.
        color = Color.parseColor("#b3000000")
    }

    //透明矩形画笔
    private val transparentRectPaint = Paint().apply {
        // CLEAR erases pixels in the layer saved in onDraw, so each track rectangle shows the page
        // image through the dimming.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val repeatRectPaint = Paint().apply {
        color = Color.parseColor("#F6C344")
        // 0.3 × 255 = 76.5, truncated to alpha 76.
        alpha = (0.3f * 255).toInt()
    }

    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pdp_theme) // 设置边框的颜色
        style = Paint.Style.STROKE // 设置为描边样式
        strokeWidth = context.tabletDp2px(1f) // 设置边框的宽度
        isAntiAlias = true // 设置抗锯齿
    }

    private val rectRadius: Float by lazy {
        context.resources.getDimension(R.dimen.pdp_1dp)
    }

    init {
        // Passes this view to the TrackTagDrawImpl delegate before any drawTrackVideoTag call in
        // onDraw.
        initPlayTagDraw(this)
        viewModel.addPageChangeListener(this)
        // Both collectors run in the activity's lifecycle scope, so they last as long as the
        // activity, not this view; each emission only calls updateImageZoomEnable.
        activity.lifecycleScope.launch {
            viewModel.currentTrackModeFlow.collect(TrackModeCollector(this@ClickReadPhotoView))
        }
        activity.lifecycleScope.launch {
            viewModel.zoomEnableFlow.collect(ZoomEnableCollector(this@ClickReadPhotoView))
        }
    }

    /**
     * In landscape there is no vertical padding, a left page aligns to its right edge (FIT_END)
     * and any other page to its left edge (FIT_START); portrait uses the provider's top and bottom
     * padding, 0 when absent.
     */
    private fun setImageScaleType() {
        setPadding(
            0,
            if (viewModel.isLandscape()) 0 else bookDataProvider.bookItemPadding?.top ?: 0,
            0,
            if (viewModel.isLandscape()) 0 else bookDataProvider.bookItemPadding?.bottom ?: 0
        )
        adjustViewBounds = true
        val type = if (viewModel.isLandscape()) {
            if (bookPage?.isLeftPage == true) {
                ScaleType.FIT_END
            } else {
                ScaleType.FIT_START
            }
        } else {
            null
        }
        scaleType = type
    }

    private var _bitmap: Bitmap? = null
    /**
     * Once the page's resources are loaded, returns a full-quality bitmap decrypted from the
     * downloaded page file and cached in _bitmap until setBookPageInfo clears it. Before loading
     * completes, or on a missing id, file, key or decrypt result, or on any exception, it returns
     * the displayed bitmap, null for non-bitmap drawables.
     */
    fun getOriginalBitmap(): Bitmap? {
        val originalBitmap = (drawable as? BitmapDrawable)?.bitmap
        var isUseOriginalBitmap = bookPage?.resourceLoadComplete() == true
        if (!isUseOriginalBitmap) {
            return originalBitmap
        }

        if (_bitmap?.isValid() == true) return _bitmap

        try {

            val bookId = bookPage?.bookInfo?.bookId ?: return originalBitmap
            val localFile = BookDirHelper.getBookDetailResource(bookId, bookPage?.page_url)
            if (!localFile.exists()) return originalBitmap

            // The decryption key is the URL's last path segment, e.g. a URL ending in
            // /pages/p3.jpg gives p3.jpg; an unparsable URL falls back.
            val imageKey =
                bookPage?.page_url?.toHttpUrlOrNull()?.pathSegments?.last() ?: return originalBitmap

            val originalByteArray = EncipherUtils.decryptByByteArray(imageKey, localFile.readBytes()) ?: return originalBitmap
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            _bitmap = BitmapFactory.decodeByteArray(originalByteArray, 0, originalByteArray.size,options)
            // A failed or invalid decode returns the displayed bitmap; the bad value stays in
            // _bitmap, but the isValid check above makes the next call decode again.
            return if (_bitmap?.isValid() == true) _bitmap else originalBitmap
        }catch (e: Exception) {
            e.printStackTrace()
        }

        return originalBitmap
    }

    override fun onDraw(canvas: Canvas) {

        // Fills the top padding strip before the image is drawn; in landscape paddingTop is 0, so
        // it covers nothing.
        drawTitlePaddingRectBg(canvas)

        super.onDraw(canvas)
        // The offscreen layer makes the CLEAR paint erase only the overlay drawn into it, not the
        // page image already on the canvas; restoreToCount composites it back.
        val saveCountLayer =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        val currentTrackMode = viewModel.getCurrentTrackMode()
        when (currentTrackMode) {
            TrackMode.FOLLOW_READING, TrackMode.RECITE -> {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
            }

            TrackMode.REPEAT_READING -> {
                // While a repeat-reading session is running no dimming is drawn; otherwise the
                // page is dimmed as in the other modes.
                if (activity.repeatReadingHelper.inProcess().not()) {
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                }
            }

            else -> {}
        }
        // Padding offset plus imageMatrix map image-space coordinates onto the image as currently
        // zoomed and panned.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.concat(imageMatrix)
        if (currentTrackMode == TrackMode.REPEAT_READING) {
            // During a session only tracks also in the helper's list are highlighted, matched by
            // equals through indexOf; otherwise every track is.
            val trackList = if (activity.repeatReadingHelper.inProcess()) {
                trackInfoList.filter {
                    activity.repeatReadingHelper.allTrackInfoList.indexOf(it) != -1
                }
            } else {
                trackInfoList
            }
            drawTrackRect(canvas, trackList)
        }
        drawTrackVideoTag(canvas)
        canvas.restoreToCount(saveCountLayer)
    }

    private fun drawTitlePaddingRectBg(canvas: Canvas) {
        ContextCompat.getDrawable(context, R.drawable.pdp_shape_title_bg)
            ?.apply { setBounds(0, 0, width, paddingTop) }
            ?.draw(canvas)
    }

    /**
     * 绘制录制矩形框
     */
    private fun drawTrackRect(canvas: Canvas, trackList: List<TrackInfo>) {
        // Each rectangle is cleared, tinted yellow at 30%, then outlined in the theme colour, in
        // that order so tint and border sit on the cleared hole.
        val backgroundPaint = transparentRectPaint
        trackList.forEach {
            val showRect = it.getShowRect()
            canvas.drawRoundRect(showRect, rectRadius, rectRadius, backgroundPaint)
            canvas.drawRoundRect(showRect, rectRadius, rectRadius, repeatRectPaint)
            canvas.drawRoundRect(showRect, rectRadius, rectRadius, borderPaint)
        }
    }

    internal fun updateImageZoomEnable() {
        // Zoom opens up only in NORMAL mode with zoom enabled; any other mode, or zoom disabled,
        // sets the minimum scale to 1 with animation.
        val enable = viewModel.getCurrentTrackMode() == TrackMode.NORMAL && viewModel.getZoomEnable()
        if (enable) {
            setMaxScale(maxScale = 5f, animate = false)
        } else {
            setMinScale(minimumScale = 1f, animate = true)
        }
    }

    /**
     * 页面是否已经显示到view中
     */
    fun bitmapHasShow() :Boolean {
        // A null or non-bitmap drawable counts as not shown.
        return drawable is BitmapDrawable
    }

    fun getImageBitmap(): Bitmap? {
        return if (bitmapHasShow()) (drawable as? BitmapDrawable)?.bitmap else null
    }

    override fun onBookPageChange(index: Int, bookPage: BookPage) {
        // Uses this view's own bookPage, not the page passed in, to choose the scale type.
        setImageScaleType()
    }

    /**
     * 设置当前页码信息
     */
    fun setBookPageInfo(bookPage: BookPage?, requestListener: (Boolean, Bitmap?) -> Unit) {
        // Only web pages load an image; for other pages requestListener is never called here, yet
        // bookPage is still replaced and the cache cleared.
        if (bookPage?.isWebPage == true) {
            // The page image is the book's encrypted resource: the local copy when downloaded,
            // else the URL, decrypted either way.
            loadEncryptedImage(bookPage.bookInfo?.bookId, bookPage.page_url) { success, bitmap ->
                // Video pages show a play placeholder on error.
                if (!success && bookPage.isVideoPage()) setImageResource(R.drawable.pdp_ppt_play_placeholder)
                requestListener(success, if (success) bitmap else null)
            }
        }
        this.bookPage = bookPage
        // Clearing the cache forces getOriginalBitmap to decode the new page instead of returning
        // the previous one.
        _bitmap = null
    }
}
