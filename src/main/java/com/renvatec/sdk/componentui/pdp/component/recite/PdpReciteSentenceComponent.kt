/*
 * Runs recitation through a list of sentences, one after another, for the parent recite component.
 * A RecyclerView shows each sentence's start and end hint and, once it has a result, its score. A
 * collector on the host view model's evaluation state advances index on each success, refreshes
 * that row and starts the next sentence. After the last success, or on any failure or cancel, it
 * removes itself and then reports back to the parent.
 */
package com.renvatec.sdk.componentui.pdp.component.recite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpItemReciteSentenceBinding
import com.renvatec.sdk.componentui.databinding.PdpLayoutLongSentenceBinding
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.launch

/**
 * 背诵长句：一个音轨的各句依次背诵，全部完成后交回背诵组件继续下一个音轨
 */
class PdpReciteSentenceComponent private constructor(
    private val reciteComponent: PdpReciteComponent,
    private val dataList: List<EvaluationData>
) : BaseBindingComponent<PdpLayoutLongSentenceBinding>() {
    /**
     * Lazy, so the parent's view model is read on first use; it may be null, and then initData
     * does nothing.
     */
    private val hostViewModel by lazy { reciteComponent.hostViewModel }
    /**
     * Position of the sentence being recited. It advances only on success and serves both as the
     * row to refresh and as the next sentence to start.
     */
    private var index = 0

    override fun initView() {
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                PdpItemReciteSentenceBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Binds the item view again on each bind instead of keeping a binding in the
                // holder.
                val item = PdpItemReciteSentenceBinding.bind(holder.itemView)
                val data = dataList[position]
                item.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
                // 背诵只提示首尾
                val hint = BookReaderUtil.splitEvalSentence(viewModel.initRepo.subject.isEnglish(), false, data.showText)
                item.tvStart.text = hint.first
                item.tvEnd.text = hint.second
                // Rows without a result hide the score view; a row is redrawn after its success
                // through notifyItemChanged.
                item.tvScore.visibility = if (data.evaluationResult == null) ViewGroup.GONE else ViewGroup.VISIBLE
                item.tvScore.setSentenceScore(data.evaluationResult?.score)
            }

            override fun getItemCount() = dataList.size
        }
    }

    override fun initData() {
        // With no host view model nothing is collected or started. Otherwise dataList must be
        // non-empty, because the first sentence is taken with first(), which throws on an empty
        // list.
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state ->
                    when (state) {
                        is EvaluationState.StartPlayTrack -> if (state.isRestart) {
                            hostViewModel?.restartEvaluation(state.data)
                        } else {
                            hostViewModel?.startEvaluationCountingDown(state.data)
                        }
                        is EvaluationState.Evaluating -> viewModel.reciteState(ReciteState.Reciting(state.data.trackId))
                        is EvaluationState.EvaluationSuccess -> {
                            reciteComponent.reciteResult(state.data)
                            // Refreshes the row of the sentence just finished, before index moves
                            // on.
                            binding.recyclerView.adapter?.notifyItemChanged(index)
                            // With three sentences, successes move index from 0 to 1 and 2,
                            // starting the second and third. The third success makes index 3,
                            // equal to the size, so the list is finished.
                            if (++index < dataList.size) {
                                hostViewModel?.startEvaluationPlayTrack(dataList[index])
                            } else {
                                // In each ending branch the component removes itself before the
                                // parent is told.
                                removeSelf()
                                reciteComponent.reciteLongSentenceFinish(state.data)
                            }
                        }
                        is EvaluationState.EvaluationFail -> {
                            // A failure still reports the result, then ends the whole recitation
                            // through reciteFinish(true) instead of moving on.
                            reciteComponent.reciteResult(state.data)
                            removeSelf()
                            reciteComponent.reciteFinish(true)
                        }
                        EvaluationState.CancelEvaluate -> {
                            removeSelf()
                            reciteComponent.evaluationExit()
                        }
                        else -> {}
                    }
                }
            }
            // Launched after the collector, so the first state is collected.
            launch { hostViewModel?.startEvaluationPlayTrack(dataList.first()) }
        }
    }

    companion object {
        fun getInstance(reciteComponent: PdpReciteComponent, dataList: List<EvaluationData>) =
            PdpReciteSentenceComponent(reciteComponent, dataList)
    }
}
