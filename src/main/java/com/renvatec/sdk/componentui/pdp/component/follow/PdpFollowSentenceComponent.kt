/*
 * Shows a full-screen list of long sentences built from the given evaluation data and drives it
 * from the host view model's evaluation state flow. initView builds the adapter over
 * longSentenceList, and initData starts collecting states once the component is started. A success
 * updates the matching model, refreshes and scrolls to its row, then starts the track for the next
 * sentence, so sentences are followed in order. A failure or cancel calls hide, which releases the
 * adapter and removes the component.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutLongSentenceBinding
import com.renvatec.sdk.componentui.pdp.adapter.FollowLongSentenceAdapter
import com.renvatec.sdk.componentui.pdp.data.LongSentenceModel
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.nb_tools.scrollToTarget
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.flow.Flow

internal class PdpFollowSentenceComponent private constructor(
    val hostViewModel: PdpFollowReciteViewModel?, private val dataList: List<EvaluationData>
) : BaseBindingComponent<PdpLayoutLongSentenceBinding>() {
    companion object {
        /**
         * Builds a new component on every call; nothing is cached.
         */
        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?,
            dataList: List<EvaluationData>
        ): PdpFollowSentenceComponent {
            return PdpFollowSentenceComponent(hostViewModel, dataList)
        }
    }

    internal var adapter: FollowLongSentenceAdapter? = null
    /**
     * Created on first use and then shared by every scrollToTarget call.
     */
    internal val smoothScroller: LinearSmoothScroller by lazy { CenterSmoothScroller(activity) }
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun show() {
        activity.window.setFullGone()
    }

    override fun hide() {
        // The adapter is released before it is cleared, so state events that arrive later reach
        // adapter?.… calls that do nothing.
        adapter?.release()
        adapter = null
        removeSelf()
    }

    override fun initView() {
        binding.ivBack.click { removeSelf() }
        binding.ivHelp.click { HelpWebFragment.instance.show(activity.supportFragmentManager) }
        initRecyclerView()
    }

    override fun initData() {
        launchWhenStarted {
            hostViewModel?.let { collectEvaluations(it.evaluationStateFlow) }
        }
    }

    internal val longSentenceList = mutableListOf<LongSentenceModel>()
    private fun initRecyclerView() {
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.recyclerView.layoutAnimation = null
        }
        binding.recyclerView.addItemDecoration(BottomSpaceItemDecoration(context.tabletDp2px(10f).toInt()))
        // Every model starts with type 0, and only the first row gets true as its third argument.
        dataList.forEachIndexed { index, evaluationData ->
            longSentenceList.add(LongSentenceModel(0, evaluationData, index == 0))
        }
        adapter = FollowLongSentenceAdapter(this,
            longSentenceList,
            activity.normalPlayer,
            viewModel.initRepo.subject.isEnglish()
        ) {
            FollowSentenceDetailFragment.getInstance(it, viewModel.initRepo.courseId)
                .show(activity.supportFragmentManager)
        }
        // A pool size of 0 means holders of view type 1 are never kept for reuse.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 根据评测状态刷新列表，评测失败或取消时关闭
     */
    private suspend fun collectEvaluations(flow: Flow<Any>) {
        // Collects until the coroutine is cancelled; each value is cast to EvaluationState, so any
        // other value throws ClassCastException.
        flow.collect { value ->
            val state = value as EvaluationState
            if (state is EvaluationState.EvaluationSuccess) {
                // Matches on evaluationId; if no row matches, model is null, indexOf returns -1,
                // and every update below is skipped.
                val model = longSentenceList.firstOrNull {
                    it.evaluation?.evaluationId == state.evaluationData?.evaluationId
                }
                val pos = longSentenceList.indexOf(model)
                model?.evaluation = state.evaluationData
                model?.type = 1
                model?.isEvaluating = false
                model?.status = LongSentenceModel.STATUS_EVALUATION
                // For example, a success for row 2 of 5 refreshes and scrolls to row 2, then
                // starts row 3; on the last row getOrNull returns null and the chain stops.
                if (pos >= 0) {
                    adapter?.notifyItemChanged(pos)
                    val rv = binding.recyclerView
                    rv.scrollToTarget(pos, smoothScroller)
                    // 依次跟读下一句
                    longSentenceList.getOrNull(pos + 1)?.evaluation?.let { hostViewModel?.startEvaluationPlayTrack(it) }
                }
            } else if (state is EvaluationState.StartPlayTrack) {
                // 播放原句后倒计时录音
                hostViewModel?.startEvaluationCountingDown(state.data)
            } else if (state is EvaluationState.RestartEvaluate) {
                // Delegates restart and in-progress states to the adapter.
                adapter?.againFollow()
            } else if (state is EvaluationState.Evaluating) {
                adapter?.itemEvaluating()
            } else if (state is EvaluationState.EvaluationFail || state == EvaluationState.CancelEvaluate) {
                hide()
            }
        }
    }
}

/** 全屏：隐藏状态栏和导航栏 */
internal fun Window.setFullGone() {
    // Hides both the status bar and the navigation bar through the compat controller.
    WindowInsetsControllerCompat(this, decorView).hide(WindowInsetsCompat.Type.systemBars())
}
