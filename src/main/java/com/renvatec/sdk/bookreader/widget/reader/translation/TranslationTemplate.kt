/*
 * Places a translation overlay next to a highlighted element on a page. prepareTranslationInfo
 * looks up the element's track and fills the TranslationView. updateTranslationView then resizes
 * the element's rectangle in place to fit the overlay and passes the resulting space to subclass
 * hooks for the upper or lower half. Subclasses decide the actual layout through
 * updateTopPosition, updateBottomPosition, translationGravity and the optional updateTrackImage.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF

import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import kotlin.math.roundToInt

abstract class TranslationTemplate(private val viewModel: BookVM) {
    private var translationText:String? = null
    protected var trackInfo: TrackInfo? = null


    /**
     * 判断当前是否有长句拆分
     */
    private fun hasLongSentenceSplit(): Boolean {
        return trackInfo?.hasLongSentenceSplit() == true
    }

    private fun showTranslation(): Boolean {
        val isShowTranslation = viewModel.bookDataProvider.isShowTranslate
        return isShowTranslation || hasLongSentenceSplit()
    }

    fun prepareTranslationInfo(elementInfo: BaseElementInfo, translationView: TranslationView) {
        // The elvis return runs before the assignment, so when no track is found both fields and
        // the view keep their previous state.
        trackInfo = viewModel.findTranslationIfExistInCurrentBook(elementInfo) ?: return
        translationText = trackInfo?.getTranslationText()
        translationView.injectTrackInfo(trackInfo ?: return, hasLongSentenceSplit())
        translationView.setTranslationText(translationText)
    }

    fun updateTranslationView(
        rectF: RectF,
        translationView: TranslationView,
        pageHeight: Int,
    ) {
        // An all-zero rectangle means there is no element area, so nothing is positioned.
        if (rectF == RectF(0f, 0f, 0f, 0f)) return
        adjustRectWidth(translationView, rectF)
        // The operator bar height adds 0 when the bar is hidden.
        val space = rectF.height() + translationView.getSentenceSplittingHeight()
        updateTrackImage(rectF.width().toInt())
        // pageHeight / 2 is integer division, so with pageHeight 1001 a centerY of 500.5 goes to
        // updateBottomPosition.
        if (rectF.centerY() <= pageHeight / 2) {
            updateTopPosition(space.toInt(), translationView)
        } else {
            updateBottomPosition(space.toInt(), translationView)
        }
        // Usable scrolling space is centerY doubled in the upper half and centerY as-is in the
        // lower half: with pageHeight 1000, centerY 300 gives 600 and centerY 700 gives 700.
        translationView.supportScrolling((rectF.centerY() * if (rectF.centerY() > pageHeight / 2) 1 else 2).toInt())
        translationGravity(translationView)
    }

    private fun adjustRectWidth(translationView: TranslationView, rect: RectF) {

        val width = translationView.gradientTextView.paddingLeft + translationView.gradientTextView.paddingRight + translationView.getTranslationTextWidth()
        val operatorWidth = translationView.getOperatorWidth()
        val translationWidth = if (operatorWidth < width) width else operatorWidth
        when {
            rect.width() < translationWidth -> {
                val remainRightWidth = viewModel.screenWidth - rect.right.roundToInt()
                val needWidth = translationWidth - rect.width()
                val centerX = rect.centerX()
                // Example with screenWidth 1080 and translationWidth 500: rect 100..300 has 780 px
                // to its right and becomes 100..600, while rect 800..1000 has only 80 and is
                // pinned to 580..1080.
                if (remainRightWidth >= needWidth) {
                    rect.left = centerX - rect.width() / 2f
                    rect.right = rect.left + translationWidth
                } else {
                    rect.right = viewModel.screenWidth.toFloat()
                    rect.left = rect.right - translationWidth
                    if (rect.left == 0f) rect.left = rect.right - rect.width()
                }
            }
            // A rectangle wider than the overlay keeps its left edge and shrinks to
            // translationWidth.
            rect.width() > translationWidth -> {
                val centerX = rect.centerX()
                rect.left = centerX - rect.width() / (1 shl 1)
                rect.right = rect.left + translationWidth
            }
        }
    }


    abstract fun updateTopPosition(space: Int, translationView: TranslationView)

    abstract fun updateBottomPosition(space: Int, translationView: TranslationView)

    open fun updateTrackImage(originWidth: Int) {}

    abstract fun translationGravity(translationView: TranslationView)

    /**
     *  根据新的图片宽度刷新播放器的位置
     */
    fun updateVideoPosition(
        rectF: RectF,
        translationView: TranslationView,
        pageHeight: Int,
    ) {
        // Here the rectangle's own bottom or top edge is passed as the space, not its height plus
        // the operator bar.
        if (rectF.centerY() <= pageHeight / 2) {
            updateTopPosition(rectF.bottom.toInt(), translationView)
        } else {
            updateBottomPosition(rectF.top.toInt(), translationView)
        }
    }
}
