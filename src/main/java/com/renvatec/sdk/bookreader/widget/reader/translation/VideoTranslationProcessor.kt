/*
 * Places a TranslationView over a video player inside a FrameLayout container, using
 * TranslationTemplate's positioning with offsets relative to the player. The view is only added
 * while translations are shown, at full width and wrapped height. Vertical placement is done only
 * through topMargin with top gravity.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView
import com.renvatec.sdk.sdk_rj.R

class VideoTranslationProcessor(
    private val viewModel: BookVM,
    private val playerView: NBPlayerView,
) : TranslationTemplate(viewModel) {


    fun addTranslationView(
        container: ViewGroup,
        translationView: TranslationView
    ) {
        if (viewModel.bookDataProvider.isShowTranslate) {
            translationView.gradientTextView.setBackgroundResource(R.drawable.pdp_translation_bg)
            container.addView(
                translationView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }
    override fun translationGravity(translationView: TranslationView) {
        with(translationView) {
            gradientTextView.gravity =
                Gravity.START or Gravity.CENTER_VERTICAL
        }
    }

    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        with(translationView) {
            layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                // The margin counts from the container top, so the player's y offset is added to
                // the space.
                topMargin = space + playerView.y.toInt()
                gravity = Gravity.START or Gravity.TOP
            }
        }
    }

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        with(translationView) {
            layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                // Subtracting the overlay height, measured at the player's width, makes the
                // overlay end at space: space 400, height 120 and player y 50 give topMargin 330.
                topMargin = space - translationView.getTranslationHeight(playerView.width) + playerView.y.toInt()
                gravity = Gravity.START or Gravity.TOP
            }
        }
    }
}
