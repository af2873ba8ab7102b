/*
 * Shows a scores panel for one evaluation track mode: a title, an average score or an error
 * message, and a list with one row per evaluation item. getInstance builds the panel. initView
 * sets the title, caps the list height in portrait and wires the close handlers. initData then
 * picks the data, fills the score text and list, and animates the panel in. Every dismissal goes
 * through hide, which stops the shared player and removes the panel once its out-animation ends.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.graphics.Color
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.common.EvaluationTipsComponent
import com.renvatec.sdk.componentui.databinding.PdpScoresComponentBinding
import com.renvatec.sdk.componentui.pdp.adapter.PdpScoreAdapter
import com.renvatec.sdk.componentui.pdp.data.ScoreModel
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.sdk.evaluate.data.EvaluationData

import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come from getInstance. An empty currentScoreList makes
 * initData load scores for the current page instead.
 */
class PdpScoresComponent private constructor(
    private val trackMode: TrackMode,
    private val title: String,
    private val container: ComponentContainer,
    private val currentScoreList: List<EvaluationData>,
    private val isError: Boolean
) :
BaseBindingComponent<PdpScoresComponentBinding>() {

    companion object {

        /**
         * By default the list is empty and isError is false, so the panel reads stored results and
         * shows an average score.
         */
        fun getInstance(
            trackMode: TrackMode,
            title: String,
            container: ComponentContainer,
            currentScoreList: List<EvaluationData> = ArrayList(),
            isError: Boolean = false
        ): PdpScoresComponent {
            return PdpScoresComponent(
                trackMode,
                title,
                container,
                currentScoreList,
                isError
            )
        }
    }

    override val componentType: ComponentType = ComponentType.EVALUATION_SCORES

    override fun initView() {
        initViewInfo()
    }

    private fun initViewInfo() {

        binding.tvTitle.text = title
        // Only in portrait is the list capped at 65% of screen height: a 2000px screen gives a
        // 1300px maximum. Landscape keeps the layout's own constraints.
        if (! viewModel.isLandscape()) {
            val params = binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMaxHeight = (getScreenHeight(context) * 0.65f).toInt()
            binding.recyclerView.layoutParams = params
        }
        // A tap anywhere on the root dismisses the panel through the same hide path as the close
        // icon.
        binding.root.setOnClickListener { hide() }

        binding.icClose.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            hide()

        }

        binding.imgQuestion.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // The tips component is added to the shared container with this panel's track mode.
            container.addComponent(EvaluationTipsComponent.getInstance(trackMode))
        }

    }

    override fun initData() {
        // All data loading and view binding run inside this launched coroutine, including the page
        // lookups.
        launch {

            val localList = ArrayList<EvaluationData>()
            // A list passed in takes priority. Otherwise stored results for the current page are
            // read by track mode. Other modes, or no current page, leave the list empty.
            if (currentScoreList.isNotEmpty() ) {
                localList.addAll(currentScoreList)
            } else {
                if (trackMode == TrackMode.FOLLOW_READING) {
                    viewModel.currentBookPage?.let { localList.addAll(viewModel.getPageTrackFollowEvaluationFromDB(it)) }
                } else if (trackMode == TrackMode.RECITE) {
                    viewModel.currentBookPage?.let { localList.addAll(viewModel.getPageTrackReciteEvaluationFromDB(it)) }
                }

            }
            // On error the score text becomes a fixed message in red at 15dp, but the list below
            // is still built from localList.
            if (isError) {
                binding.tvScore.text = "评测失败，请重试"
                binding.tvScore.setTextColor(Color.parseColor("#FE555C"))
                binding.tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPxWithDp(context, R.dimen.nbsdk_dp_15).toFloat())
            } else {
                setScore(localList)
            }
            // This runs in both branches, so the panel appears even on error or with an empty
            // list.
            initRecyclerView(localList)

        }

    }

    private fun setScore(dataList: List<EvaluationData>) {
        // Only scored items count; with none the score text stays untouched.
        val scored = dataList.mapNotNull { it.evaluationResult }
        if (scored.isNotEmpty()) {
            var totalScore = 0
            scored.forEach {
                // Each score is truncated to an Int before summing: 85.6, 90.2 and a missing
                // result give (85 + 90) / 2 = 87.5.
                totalScore += it.score.toInt()
            }
            binding.tvScore.setTotalScore(totalScore.toFloat() / scored.size)
        }
    }

    private fun initRecyclerView(dataList : List<EvaluationData>) {

        // Each call adds a bottom gap of 10dp, scaled for tablets, between rows.
        binding.recyclerView.addItemDecoration(BottomSpaceItemDecoration(tabletDp2px(context, 10f).toInt()))
        // The subject's language flag goes to the adapter together with the shared normal player.
        val isEnglish = viewModel.initRepo.subject.isEnglish()
        binding.recyclerView.adapter = PdpScoreAdapter(trackMode, activity.normalPlayer, isEnglish,
            dataList.map { ScoreModel(it) })

        // The root is made visible only after the adapter is set, then animated in from the
        // bottom.
        binding.root.visible()
        binding.root.showAlphaTranslateFromBottomAnimate(animationDuration)
    }

    override fun hide() {
        super.hide()
        // The player is stopped so audio started from list rows ends with the panel. removeSelf
        // runs only after the hide animation completes.
        activity.normalPlayer.stop()
        binding.root.hideAlphaTranslateToBottomAnimate(animationDuration) { removeSelf() }
    }

    override fun onBackPressed(): Boolean {
        // Back presses are consumed only while the panel is shown. Otherwise false passes them on.
        return if (isShown()) {
            hide()
            true
        } else {
            false
        }

    }
}
