/*
 * Draws a dimming overlay over the page, chosen by the view model's current track mode. In
 * repeat-reading mode, unless the helper is in process, it dims the whole view and cuts a
 * bordered, rounded hole over each rect from setTrackInfoList. Recite and follow-reading modes dim
 * the whole view without holes, and other modes add nothing.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

/**
 * 页面阴影
 */
class PageShadow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    /**
     * Rects are read from this list at draw time.
     */
    private var trackInfoList: List<TrackInfo> = ArrayList()

    private val activity by lazy { context as BookReaderActivity }
    private val viewModel by lazy { activity.bookVM }
    private val backgroundPaint = Paint().apply {
        // Black with 0xb3 alpha, so the page shows through dimmed.
        color = Color.parseColor("#b3000000")
    }
    private val rectPaint = Paint().apply {
        // CLEAR erases whatever the shape covers, leaving fully transparent pixels.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val rectRadius by lazy {
        tabletDp2px(context, 4f)
    }

    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pdp_theme)
        style = Paint.Style.STROKE
        strokeWidth = tabletDp2px(context, 1f)
        isAntiAlias = true
    }


    fun setTrackInfoList(list: List<TrackInfo>) {
        trackInfoList = list
    }

    override fun onDraw(canvas: Canvas) {
        when (viewModel.getCurrentTrackMode()) {
            TrackMode.REPEAT_READING -> {
                if (activity.repeatReadingHelper.inProcess()) {
                    super.onDraw(canvas)
                    return
                }
                val saveCount = canvas.save()
                // The offscreen layer confines the CLEAR erase to the overlay; without it, the
                // holes would punch through content already drawn on the canvas.
                val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                // 实现点读镂空效果
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                trackInfoList.forEach {
                    // 每个item都镂空
                    val rect = it.getShowRect()
                    val radius = rectRadius
                    canvas.drawRoundRect(rect, radius, radius, rectPaint)
                    // The border is drawn after the erase so that its stroke stays visible around
                    // the hole.
                    canvas.drawRoundRect(rect, radius, radius, borderPaint)
                }
                canvas.restoreToCount(layerId)
                super.onDraw(canvas)
                canvas.restoreToCount(saveCount)
            }
            TrackMode.RECITE, TrackMode.FOLLOW_READING -> {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                super.onDraw(canvas)
            }
            else -> {
                super.onDraw(canvas)
            }
        }
    }
}
