/*
 * Shows a tips panel that explains evaluation scores, with the wording chosen by the given
 * TrackMode. Instances come only from getInstance, which returns them as IComponent. initView
 * makes the panel visible at once and wires three click targets to hide it. show and hide toggle
 * the root between VISIBLE and GONE.
 */
package com.renvatec.sdk.componentui.common

import android.view.View
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.CommonEvaluationTipsComponentBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBViewKt

/**
 * desc: 提示弹窗
 */
class EvaluationTipsComponent private constructor(private val trackMode: TrackMode) :
    BaseBindingComponent<CommonEvaluationTipsComponentBinding>() {

    /**
     * Empty, so the panel keeps its layout when the screen rotates.
     */
    override fun orientationChange(isLandscape: Boolean) {

    }

    companion object {
        fun getInstance(trackMode: TrackMode): IComponent {
            return EvaluationTipsComponent(trackMode)
        }
    }

    override fun initView() {
        show()
        // Tapping the root, the close icon or the confirm text hides the panel. runCatching
        // discards any exception from hide, so a tap never throws.
        NBViewKt.limitFastClick(binding.root) {
            kotlin.runCatching {
                hide()
            }
        }
        NBViewKt.limitFastClick(binding.dialogClose) {
            kotlin.runCatching {
                hide()
            }
        }
        NBViewKt.limitFastClick(binding.tvKnow) {
            kotlin.runCatching {
                hide()
            }
        }

        // The word is picked once and every label below is built from it. For example, a recite
        // mode gives the title 背诵打分, and any other mode gives 跟读打分.
        val tips = when (trackMode.isRecite()) {
            true -> "背诵"
            false -> "跟读"
        }

        //标题修改
        binding.title.text = "${tips}打分"
        binding.score3.text = "${tips}基本完整，发音很好"
        binding.score31.text = "${tips}部分完整，发音一般"
        binding.score32.text = "${tips}不太完整，发音需提高"
        binding.score33.text = "${tips}不完整，需加强练习"

        binding.tvVip.text = "为什么本页${tips}结果中我的总分数不高？"
        binding.tvKefu.text = "你需要完成本页所有句子的${tips}才能得到高分哦～"
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    /**
     * Nothing to load here; all content is set in initView.
     */
    override fun initData() {
    }
}
