/*
 * Positions a TranslationView relative to a TrackElementView in the book reader and hides the
 * track while a splitting-sentence view is present. The TranslationTemplate overrides place the
 * popup below or above the track, clamp its right edge to the screen, and shift it when its width
 * changes. At construction, callbacks are wired so that showing a translation hides the track
 * whenever the splitting view exists, and dismissing that view shows the track again.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import android.view.View

class TrackTranslationProcessor(viewModel: BookVM, private val trackElementView: TrackElementView) : TranslationTemplate(viewModel) {

    /**
     * The view's context must be a BookReaderActivity, or construction fails with a
     * ClassCastException.
     */
    private val activity = trackElementView.context as BookReaderActivity

    init {
        val translationView = trackElementView.binding.translationView
        // The dismiss callback is set here and again on each translation callback, so the track is
        // restored whenever the splitting view is dismissed.
        getSplittingSentenceView()?.setDismissCallback {
            trackElementView.trackVisibility(true)
        }
        translationView.callback = {
            getSplittingSentenceView()?.let { splittingSentenceView ->
                trackElementView.trackVisibility(false)
                splittingSentenceView.setDismissCallback {
                    trackElementView.trackVisibility(true)
                }
            }
        }
    }

    /**
     * 当 SplittingSentence 在显示时，将 Track 隐藏掉
     */
    fun isShowTrack() {
        // Any view found with this id counts as showing; when none is found, the track's
        // visibility is left unchanged.
        activity.findViewById<View>(com.renvatec.sdk.sdk_rj.R.id.splitting_sentence_view)
            ?.let {
                trackElementView.trackVisibility(false)
            }
    }

    private fun getSplittingSentenceView(): SplittingSentenceView? {
        return activity.findViewById<SplittingSentenceView>(com.renvatec.sdk.sdk_rj.R.id.splitting_sentence_view)
    }

    override fun translationGravity(translationView: TranslationView) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // The right edge is clamped to the screen. With screen 1080, width 400 and track x 800, x
        // becomes -120, relative to the track.
        if (trackElementView.x + translationView.width > screenWidth) {
            translationView.x = (screenWidth - translationView.width) - trackElementView.x
        }
    }

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        // Places the popup below the track, offset by the track height plus space.
        translationView.translationY = (trackElementView.height + space).toFloat()
    }

    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        // Places the popup above the track by its own height plus space.
        translationView.translationY = -(translationView.height + space).toFloat()
    }

    override fun updateTrackImage(originWidth: Int) {
        with(trackElementView.binding.translationView) {
            // Shifts by the width change. For example, origin 300 and width 400 give a
            // translationX of -100.
            translationX = (originWidth - width).toFloat()
        }
    }
}
