/*
 * Draws one follow-reading track over a book page and switches it between a normal bordered look,
 * a numbered shaded look while waiting to recite, and a highlighted current-recite look with start
 * and end hint text. Callers drive these looks through startRecite, recitingTrack, recitedTrack
 * and reciteFinish, and each call resets the visibility of the shared binding views. The checkbox
 * and a long press on the hint area report selection and tip state to viewModel. A long press ends
 * when the finger lifts or when a timeout posted on the main-thread handler fires. When the hint
 * texts are wider than the track, the show rect is enlarged, shifted back inside the page image
 * and the view is moved there.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.doOnDetach
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.getColorRes
import com.renvatec.sdk.nb_tools.getTextHeight
import com.renvatec.sdk.nb_tools.getTextWidth
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.reader.databinding.PdpReciteTrackViewBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets

class TrackReciteElementView(context: Context) :
    BaseElementView<TrackInfo>(context) {


    /**
     * Inflated with attachToParent set to true, so the layout's children are added directly under
     * this view.
     */
    private val binding: PdpReciteTrackViewBinding =
        PdpReciteTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Used only for the long-press timeout; removeCallbacksAndMessages(null) clears every pending
     * callback, not just that one.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**
     * Shadow visibility saved by showTrackShadow(true); while it is null, hiding falls back to
     * GONE.
     */
    private var lastVisible: Boolean? = null

    init {
        clipChildren = false
        // The container takes no clicks itself; the checkbox and the hint area keep their own
        // listeners.
        isClickable = false
        initViewListener()
    }

    override fun onElementClick() {

    }

    /**
     * isAdd selects the entry animation, and only that path tells viewModel to update the
     * evaluation target.
     */
    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
        showReciteTrackBitmapView(info, isAdd)

    }

    private fun initViewListener() {

        // Clearing on detach keeps a pending cancelPress from running on a view that has left the
        // window.
        doOnDetach {
            handler.removeCallbacksAndMessages(null)
        }
        // Also fires for checkTrack calls that change the state, so programmatic checks report
        // selection and hide the shadow too.
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            elementInfo?.let { viewModel.reciteSelectedTrackInfo(isChecked, it) }
            binding.trackShadow.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        binding.clReciteHint.setOnLongClickListener {
            // Needs a visible hint, a short sentence and an enabled view; shakeSelf disables the
            // view, so no long press starts during a shake.
            if (binding.tvHint.isVisible && !isLongSentence && isEnabled) {
                // Ends the long press after LONG_PRESS_DURATION (3000 ms) even if the finger is
                // still down.
                handler.postDelayed({
                    cancelPress()
                }, LONG_PRESS_DURATION)
                binding.hintGroup.visibility = View.VISIBLE
                viewModel.reciteState(ReciteState.ReciteTips(elementInfo))
                isLongPress = true
                binding.tvHint.text = context.getString(R.string.pdp_recite_hide_tips)
                viewModel.restartEvaluation(true)
                // Returning true consumes the long click, so no normal click follows it.
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
        // Returns false for other events so the system can still detect the long click; on release
        // after a long press it drops the timeout and ends the press once.
        binding.clReciteHint.setOnTouchListener { v, event ->
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && isLongPress) {
                handler.removeCallbacksAndMessages(null)
                cancelPress()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    private var isLongPress = false
    /**
     * Clears isLongPress first, so a release after the timeout has fired does not cancel a second
     * time; then it restores the current-recite look and sends ReciteTips(null) to close the tips.
     */
    private fun cancelPress() {
        isLongPress = false
        recitingTrack()
        binding.hintGroup.visibility = View.VISIBLE
        viewModel.restartEvaluation(false)
        viewModel.reciteState(ReciteState.ReciteTips(null)) //关闭
    }

    private fun showReciteTrackBitmapView(info: TrackInfo, isAdd: Boolean) {
        binding.viewTrack.visible()
        binding.clReciteHint.visible()
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())
        if (isAdd) {
            alpha = 0.7f
            scaleX = 1.2f
            scaleY = 1.2f
            // Grows the view from 0.7 alpha at 1.2 scale back to full size over
            // BaseComponent.animationDuration.
            ViewCompat.animate(this).scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(BaseComponent.animationDuration)
                .setListener(object : SimplePropertyAnimatorListener() {
                    override fun onAnimationEnd(view: View) {
                        super.onAnimationEnd(view)
                        // The evaluation target is updated only after the entry animation ends.
                        viewModel.updateEvaluationTrack(info) //更新评测的目标
                    }
                }).start()
        }
    }

    /**
     * Stays disabled for the whole shake and is re-enabled in the completion callback; the shake
     * lasts 900 ms when animations are on and 0 ms when they are off.
     */
    fun shakeSelf() {
        this@TrackReciteElementView.isEnabled = false
        val d = if (PdpSDKManager.config.isEnableAnimation) 300 * 3L else 0L
        AnimationHelper.shake(this, d, 4f) {
            this@TrackReciteElementView.isEnabled = true
        }
    }

    fun checkTrack(check: Boolean) {
        binding.checkbox.isChecked = check
    }

    fun checkTrack() {
        binding.checkbox.isChecked = !binding.checkbox.isChecked
    }

    /**
     * Does nothing when animations are off. Showing saves the prior state, and hiding restores it:
     * a GONE shadow (checked box) shown and then hidden ends GONE again. The saved value is never
     * cleared.
     */
    fun showTrackShadow(show: Boolean) {
        if (!PdpSDKManager.config.isEnableAnimation) return
        if (show) { //显示阴影，需要记录可见性
            lastVisible = binding.trackShadow.isVisible
            binding.trackShadow.visibility = View.VISIBLE
        } else {
            if (lastVisible != null) {
                binding.trackShadow.visibility =
                    if (lastVisible!!) View.VISIBLE else View.GONE
            } else {
                binding.trackShadow.visibility = View.GONE
            }
        }
    }

    /**
     * 开始跟读
     */
    fun startRecite(index: Int, trackInfo: TrackInfo) {
        showShade(index)
        setHintText(trackInfo, index)
    }

    /**
     * 跟读完成
     */
    fun recitedTrack() {
        showNormal()
        elementInfo?.apply {
            // After showNormal, the view is placed back on the element's own show rect, undoing
            // any enlargement made by adjustRectSize.
            translationElementView(this, getShowRect())
        }
    }

    /**
     * Sizes the view to the show rect and positions it with translation rather than margins, then
     * brings back the themed border and hides the index, hint and hint group.
     */
    private fun showNormal() {
        elementInfo?.getShowRect()?.apply {
            // Assumes the view already has layout params, that is, it has been added to a parent.
            val layoutParams = layoutParams as ViewGroup.LayoutParams
            layoutParams.width = width().toInt()
            layoutParams.height = height().toInt()
            translationY = top
            translationX = left
            this@TrackReciteElementView.layoutParams = layoutParams
        }

        binding.viewTrack.setBorderColor(context.getColorRes(R.color.pdp_theme)) //正常状态下跟读轨迹框样式
        binding.clReciteHint.background = null
        binding.tvHint.gone()
        binding.tvReciteIndex.gone()
        binding.hintGroup.gone()
    }

    /**
     * 跟读完成
     */
    fun reciteFinish() {
        // Like recitedTrack's reset, but it also brings the checkbox back and re-reports the
        // current check state to viewModel.
        showNormal()
        binding.checkbox.visible()
        elementInfo?.let { viewModel.reciteSelectedTrackInfo(binding.checkbox.isChecked, it) }
    }

    /**
     * 跟读中
     */
    fun recitingTrack() {
        showLongPressHint()
    }

    /**
     * Index 0 shows "1". A long sentence shows its segment count in white instead of hiding the
     * hint.
     */
    private fun showShade(index: Int) {
        binding.viewTrack.setBorderColor(Color.TRANSPARENT) //取消跟读轨迹框样式
        binding.clReciteHint.setBackgroundResource(R.drawable.pdp_shape_recite_track_shade) //显示背景
        binding.tvReciteIndex.visible() //显示序号
        binding.checkbox.gone()
        binding.tvReciteIndex.text = (index + 1).toString()
        if (isLongSentence) { //长句
            binding.tvHint.visible()
            binding.tvHint.setTextColor(context.getColorRes(R.color.pdp_main_white))
            binding.tvHint.text = context.getString(R.string.long_sentence_segments, elementInfo?.sentence_evaluating?.size)
        } else {
            binding.tvHint.gone()
        }
        binding.hintGroup.gone()
    }

    private fun showLongPressHint() {
        // Draws this track above sibling tracks so the enlarged rect is not covered.
        bringToFront()
        binding.viewTrack.setBorderColor(Color.TRANSPARENT) //取消跟读轨迹框样式
        binding.clReciteHint.setBackgroundResource(R.drawable.pdp_shape_current_recite_track_shade)
        binding.tvHint.visible()
        val text = if (isLongSentence) {
            context.getString(
                R.string.long_sentence_segments,
                elementInfo?.sentence_evaluating?.size
            )
        } else {
            context.getString(R.string.pdp_recite_tips)
        }
        binding.tvReciteIndex.gone()
        // INVISIBLE rather than GONE, so the checkbox still takes up its space in the layout.
        binding.checkbox.invisible()
        binding.tvHint.text = text
        binding.tvStart.setTextColor(Color.parseColor("#A05225"))
        binding.tvEnd.setTextColor(Color.parseColor("#A05225"))
        adjustRectSize()
    }

    /**
     * 调整一下轨迹框大小，否则组件显示不下
     */
    private fun adjustRectSize() {
        elementInfo?.apply {
            val showRect = getShowRect()
            val srcWidth = showRect.width()
            val srcHeight = showRect.height()
            val padding = context.tabletDp2px(4f)
            val hintText = if (isLongSentence) {
                context.getString(
                    R.string.long_sentence_segments,
                    elementInfo?.sentence_evaluating?.size
                )
            } else {
                context.getString(R.string.pdp_recite_hide_tips)
            }
            val hintTextWidth = binding.tvHint.getTextWidth(hintText) + padding * 2
            val hintTextHeight = binding.tvHint.getTextHeight(hintText) + padding
            val reciteHint = getReciteHint(
                track_text.removeSpecialSymbol().orEmpty().replaceSquareBrackets()
            )
            val start = reciteHint.first
            val end = reciteHint.second

            val startWidth = binding.tvStart.getTextWidth(start) + padding
            val endWidth = binding.tvEnd.getTextWidth(end) + padding

            val width = hintTextWidth + startWidth + endWidth
            if (width > srcWidth) { //调大一下宽度
                val h = if (hintTextHeight > srcHeight) hintTextHeight else srcHeight
                showRect.inset((-(width - showRect.width())) / 2F, (-(h - showRect.height())) / 2F)
                adjustShowRect(showRect)
                translationElementView(this, showRect)
            }
        }
    }

    /**
     * Splits the cleaned track text into start and end hint parts. When both parts are blank it
     * returns early, leaving the previous texts and layout in place.
     */
    private fun setHintText(trackInfo: TrackInfo, index: Int) {
        binding.hintGroup.visible()
        binding.tvStart.setTextColor(Color.WHITE)
        binding.tvEnd.setTextColor(Color.WHITE)
        val text = trackInfo.track_text.removeSpecialSymbol().orEmpty().replaceSquareBrackets()
        //获取对应评测语言的评测字体
        val ownerType = EvaluationUtil.getEvaluationTextTypeBySubject(isEnglish())
        binding.tvStart.addTypefaceWithEvaluationType(ownerType)
        binding.tvEnd.addTypefaceWithEvaluationType(ownerType)
        val reciteHint = getReciteHint(text)
        val start = reciteHint.first
        val end = reciteHint.second
        if (start.isBlank() && end.isBlank()) return
        if (!start.isBlank()) binding.tvStart.text = start
        if (!end.isBlank()) binding.tvEnd.text = end

        // Before layout, viewTrack.height is 0, so any text takes the first branch.
        val padding = context.tabletDp2px(10f).toInt()
        val textTotalHeight = binding.tvStart.getTextHeight(start) +
                binding.tvEnd.getTextHeight(end) + padding
        // Example: start and end are 20 px tall each; if 40 px plus 10 dp is more than the track
        // height, start and end are pinned to the full parent height and the hint is placed
        // horizontally between them.
        if (textTotalHeight > binding.viewTrack.height) { //放不下了，两行显示
            (binding.tvStart.layoutParams as ConstraintLayout.LayoutParams).run {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 0
                binding.tvStart.layoutParams = this
            }
            (binding.tvEnd.layoutParams as ConstraintLayout.LayoutParams).run {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = 0
                binding.tvEnd.layoutParams = this
            }
            (binding.tvHint.layoutParams as ConstraintLayout.LayoutParams).run {
                startToEnd = binding.tvStart.id
                endToStart = binding.tvEnd.id
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                binding.tvHint.layoutParams = this
            }
        } else { //和原来保持一直的样式
            (binding.tvStart.layoutParams as ConstraintLayout.LayoutParams).run {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                topMargin = padding / 2
                binding.tvStart.layoutParams = this
            }
            (binding.tvEnd.layoutParams as ConstraintLayout.LayoutParams).run {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomMargin = padding / 2
                binding.tvEnd.layoutParams = this
            }
            (binding.tvHint.layoutParams as ConstraintLayout.LayoutParams).run {
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                endToStart = ConstraintLayout.LayoutParams.UNSET
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                binding.tvHint.layoutParams = this
            }
        }
    }

    /**
     * The pair's first value is used as the start text and its second as the end text.
     */
    private fun getReciteHint(content: String): Pair<String, String> {
        val raw = EvaluationUtil.isRaw(content)
        return BookReaderUtil.splitEvalSentence(isEnglish(), raw, content)
    }

    /**
     * Only moves the rect, never shrinks it, and the left and top checks win over the right and
     * bottom ones. Example: page width 500 and rect 440..520 gives deltaX -20, so the rect becomes
     * 420..500. Without bookPage both bounds are 0.
     */
    private fun adjustShowRect(showRect: RectF) {
        val bookPage = elementInfo ?: return
        val imageShowWidth = bookPage.bookPage?.imageShowWidth ?: 0f
        val imageShowHeight = bookPage.bookPage?.imageShowHeight ?: 0f

        val deltaX = if (showRect.left < 0) { //左上或/左下超出页面边界
            -showRect.left
        } else if (showRect.right >= imageShowWidth) { //右上或/右下超出页面边界
            -(showRect.right - imageShowWidth)
        } else {
            0f
        }
        val deltaY = if (showRect.top < 0) { //左上或/右上超出页面边界
            -showRect.top
        } else if (showRect.bottom >= imageShowHeight) { //左下或/右下超出页面边界
            -(showRect.bottom - imageShowHeight)
        } else {
            0f
        }
        showRect.offset(deltaX, deltaY)
    }

    /**
     * False when there is no element or sentence_evaluating is null or empty.
     */
    private val isLongSentence: Boolean
        get() = !elementInfo?.sentence_evaluating.isNullOrEmpty()

    private fun isEnglish(): Boolean = viewModel.initRepo.subject.isEnglish()

    companion object {
        private const val LONG_PRESS_DURATION = 3 * 1000L
    }
}
