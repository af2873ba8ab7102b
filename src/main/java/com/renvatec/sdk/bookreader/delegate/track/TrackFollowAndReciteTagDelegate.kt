/*
 * Places and animates evaluation score labels for follow-reading and recitation tracks in a
 * TrackInfoContainer. updateScoreTag finds element views whose track_id matches the given track.
 * For each one, addOrUpdateScoreView either updates the label stored in that view's tag or creates
 * one at the track's top-right corner. hideScoreTag and showScoreTag fade every label in the
 * container out or in and keep shown ones on top. initTag must run first, because it sets the
 * container and the pixel offset used for placement.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.BaseComponent
import com.renvatec.sdk.bookreader.widget.EvaluationScoreTextView
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.bookreader.widget.reader.TrackReciteElementView
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.sdk_rj.R

/**
 * 轨迹进行跟读和朗读的评分展示
 */
class TrackFollowAndReciteTagDelegate :ITrackFollowAndReciteTag {
    private lateinit var container: TrackInfoContainer
    /**
     * The 8dp dimension in pixels. The label's left sits this far inside the track's right edge
     * and its top this far above the track.
     */
    private var scoreOffset:Int = 0
    override fun initTag(container: TrackInfoContainer) {
        this.container = container
        scoreOffset = container.context.getPxWithDp(R.dimen.nbsdk_dp_8)
    }

    /**
     * 更新轨迹组件的评分
     * @param track 轨迹信息
     */
    override fun updateScoreTag(track:TrackInfo?) {
        if(track == null)return
        // The loop does not stop at the first match, so every element view carrying this track_id
        // gets its own label.
        container.children.forEach {
            if (it is TrackReciteElementView) {
                // This return skips only this child. A track without a recite score still visits
                // every later child, follow views included.
                val reciteScore = track.reciteScore ?: return@forEach
                it.elementInfo?.apply {
                    if(this.track_id == track.track_id){
                        addOrUpdateScoreView(it, track, reciteScore)
                    }
                }
            } else if (it is TrackFollowElementView) {
                // Same skip: with no follow score, only this child is passed over.
                val followScore = track.followScore ?: return@forEach
                it.elementInfo?.apply {
                    if(track_id == track.track_id){
                        addOrUpdateScoreView(it, track, followScore)
                    }
                }
            }
        }
    }

    /**
     * 隐藏评分标签
     */
    override fun hideScoreTag(){
        container.children.forEach {view->
            if(view is EvaluationScoreTextView){
                // gone() is passed as the fade's callback, so the label leaves the layout only
                // through that callback rather than at the start of the fade.
                AnimationHelper.hideAlphaAnimate(view, BaseComponent.animationDuration) { view.gone() }
            }
        }
    }

    /**
     * 显示评分标签
     */
    override fun showScoreTag(){
        // Iterates a copy because bringToFront reorders the container's children during the loop.
        container.children.toList().forEach { view->
            if(view  is EvaluationScoreTextView){
                //隐藏标签 "即显示"
                when(view.visibility == View.VISIBLE) {
                    true -> {
                        // A visible, fully opaque label is left alone, so labels already showing
                        // don't replay the fade. A visible label at any other alpha, such as one
                        // mid-fade, is faded in again.
                        if(view.alpha != 1f) {
                            view.visible()
                            AnimationHelper.showAlphaAnimate(view, BaseComponent.animationDuration)
                        }
                    }
                     else -> {
                        view.visible()
                        AnimationHelper.showAlphaAnimate(view, BaseComponent.animationDuration)
                    }
                }
                //始终置顶显示
                view.bringToFront()
            }
        }
    }

    private fun addOrUpdateScoreView(elementView: View, track: TrackInfo, score: Float) {
        // The label is kept in the element view's tag, so each element view owns at most one label
        // and later updates reuse it.
        elementView.getTag(R.id.tag_element_score_view)?.let {
            if (it is EvaluationScoreTextView) {
                it.setScore(score)
                //保证和elementView可见性同步
                it.visibility = if(elementView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                AnimationHelper.showAlphaAnimate(it, BaseComponent.animationDuration)
                //始终置顶显示
                it.bringToFront()
                return
            }
        }

        val scoreView = EvaluationScoreTextView(container.context)
        scoreView.id = View.generateViewId()

        //设置score.位置
        val showRect = track.getShowRect().apply {
            //放在轨迹的右上角
            left += (width() - scoreOffset)
            // Only left and top move. Example: a track spanning 100 to 300 with offset 16 gives a
            // label left of 284 and a top 16 above the track; right and bottom keep the track's
            // values.
            top -= scoreOffset
        }
        scoreView.setTag(R.id.tag_element_rect, showRect)
        scoreView.setScore(score)
        // 点击“分”: 查看这条音轨的评测结果
        scoreView.setOnClickListener {
            (container.context as BookReaderActivity).viewModel.run { mLaunch { _scoreTrackClickFlow.emit(track) } }
        }

        // The tag is set before the label is added, so a later update for this element view finds
        // and reuses the label.
        elementView.setTag(R.id.tag_element_score_view, scoreView)
        // Height is fixed at the 17dp dimension, while width wraps the score text.
        container.addView(scoreView, ViewGroup.LayoutParams.WRAP_CONTENT, container.context.getPxWithDp(R.dimen.nbsdk_dp_17))
        //初始化可见性
        if(elementView.visibility == View.VISIBLE){
            AnimationHelper.showAlphaAnimate(scoreView, BaseComponent.animationDuration)
        }else {
            scoreView.gone()
        }

        //始终置顶显示
        scoreView.bringToFront()
    }
}
