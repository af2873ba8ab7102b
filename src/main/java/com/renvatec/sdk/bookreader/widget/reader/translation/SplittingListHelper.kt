/*
 * Builds one row per SentenceSplittingModel inside the container and then keeps the rows'
 * selection, completion and play-icon animation in step with audio playback. Each row's binding is
 * stored in its view tag, and child index N always matches dataList index N, so later lookups are
 * done by index. updateSelected is the single path for changing the current row: it rewrites
 * isSelected and isCompletion on the models, scrolls, and restyles every row. startAnimator runs a
 * Main-thread coroutine that may wait until the current track's audio_start, then picks the row
 * for the playback position and selects it; stopAnimator cancels that coroutine and resets the
 * current row's icon.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.SentenceSplittingModel
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.nb_tools.HtmlLabel2Text
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.reader.databinding.PdpItemSentenceSplittingBinding
import com.renvatec.sdk.widgets.GradientTextView
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeLineSeparator
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 分句朗读功能
 *
 * @param sentenceView View是当前分句朗读所在的container
 * @param container ViewGroup是分句朗读的容器
 * @param dataList List数据
 * @param isEnglish Boolean是否是《英语》教材判断
 * @param itemClickListener 点击List中的某一行触发轨道数据
 */
class SplittingListHelper(
    private val sentenceView: SplittingSentenceView,
    private val container: ViewGroup,
    private val dataList: MutableList<SentenceSplittingModel>,
    private val isEnglish: Boolean,
    private val itemClickListener: (SentenceSplittingModel) -> Unit
) {

    init {
        // Clearing first keeps children and dataList aligned by index, which updateSelected and
        // startAnimatorLoop depend on.
        container.removeAllViews()
        // 初始化容器信息。同时将初始化信息放入到下面
        dataList.forEachIndexed { index, model -> // 单个内容初始化
            val inflate = PdpItemSentenceSplittingBinding.inflate(
                LayoutInflater.from(sentenceView.context)
            )
            val layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            setItemInfo(inflate, index, model)
            // Keeping the binding in the tag lets later refreshes restyle existing rows by casting
            // the tag back, instead of inflating them again.
            inflate.root.tag = inflate
            container.addView(inflate.root, layoutParams)
        }
    }

    /**
     * 设置单个item的中的信息
     */
    private fun setItemInfo(
        binding: PdpItemSentenceSplittingBinding,
        index: Int,
        data: SentenceSplittingModel
    ) = with(binding) {
        // The model captured here is the row's own, so a click reports that row's data regardless
        // of the current selection.
        root.limitFastClick { itemClickListener(data) }
        val evaluation = data.evaluation
        // 背景
        bgView.setItemBg(data.isSelected, 1f)
        // 序号
        tvTitle.setTitleIndex(index, dataList.size, "#1F2B42", "#B5B7BC")
        // 原文内容
        tvOriginal.changeStatus(data.isCompletion)
        // Null text becomes empty, and line separators and square brackets are stripped before the
        // HTML styles are applied.
        val spannable = HtmlLabel2Text.applyStyles(
            evaluation.text.orEmpty()
                .removeLineSeparator()
                .replaceSquareBrackets()
        )
        tvOriginal.addTypefaceWithEvaluationType(EvaluationUtil.getEvaluationTextTypeBySubject(isEnglish))
        tvOriginal.text = spannable
        // The translation line is hidden when trans is null or empty.
        tvTranslation.isVisible = isShowTranslation(evaluation)
        // 翻译
        binding.getTranslationText(evaluation)?.changeStatus(data.isCompletion)
        binding.getTranslationText(evaluation)?.text =
            evaluation.trans.removeLineSeparator()
        // Only the current row shows the play icon, and it animates only while the sentence view
        // reports playing.
        imgPlay.isVisible = index == currentSelected
        if (index == currentSelected && sentenceView.isPlaying()) {
            (imgPlay.drawable as? AnimationDrawable)?.start()
        } else {
            stopAnimation(imgPlay)
        }
    }

    /**
     * Index of the current row, read by getCurrentTrack, stopAnimator and row binding.
     */
    private var currentSelected = 0
    /**
     * At most one pending animator coroutine is kept; each start and stop cancels the previous
     * one.
     */
    private var postponeJob: Job? = null

    /**
     * index must be valid for both dataList and container. Example with 4 rows and index 2: rows 0
     * and 1 become completed, rows 2 and 3 do not, and only row 2 is selected.
     */
    fun updateSelected(index: Int) {
        currentSelected = index
        repeat(dataList.size) { idx ->
            dataList[idx].isCompletion = idx < index
            dataList[idx].isSelected = false
        }
        dataList[index].isSelected = true
        sentenceView.scrollToPosition(container.getChildAt(index).top)
        // The model is taken by the same index as the child view, relying on the one-to-one layout
        // built in init.
        container.children.forEachIndexed { idx, view ->
            val model = dataList[idx]
            val binding = view.tag as PdpItemSentenceSplittingBinding
            // 刷新当前内容指示样式;
            updateItemInfo(binding, model, idx, index)
        }
    }

    private fun stopAnimation(imgPlay: ImageView) {
        (imgPlay.drawable as? AnimationDrawable)?.stop()
        // After stopping, the icon is reloaded from the frame-animation resource.
        imgPlay.setImageResource(com.renvatec.sdk.sdk_rj.R.drawable.pdp_repeat_play_icon_frame_anim)
    }

    /**
     * Throws if the list is empty or currentSelected is outside it.
     */
    fun getCurrentTrack(): SentenceSplittingModel {
        return dataList[currentSelected]
    }

    /**
     * startPosition comes from the row selected at the moment of the call, before the coroutine
     * starts.
     */
    fun startAnimator(position: Long) {
        postponeJob?.cancel()
        val startPosition = getCurrentTrack().evaluation.audio_start.toLong()
        // The coroutine runs on Main because the loop touches views and calls updateSelected.
        postponeJob = CoroutineScope(Dispatchers.Main).launch {
            startAnimatorLoop(position, startPosition, 1f)
        }
    }

    /**
     * 播放位置早于起始位置时，先等待到起始位置，再定位当前播放条目
     */
    private suspend fun startAnimatorLoop(
        position: Long,
        startPosition: Long,
        speed: Float,
    ) {
        var newPosition = position
        // Example: position 1200, startPosition 2000 and speed 1 give an 800 delay, after which
        // newPosition is 2000.
        if (sentenceView.isPlaying() && position < startPosition) {
            // While waiting, the row already flagged isSelected animates its icon.
            val currentIndex = dataList.indexOfFirst { it.isSelected }
            if (currentIndex >= 0 && currentIndex < container.childCount) {
                val view = container.getChildAt(currentIndex)
                val binding = view.tag as PdpItemSentenceSplittingBinding
                (binding.imgPlay.drawable as? AnimationDrawable)?.start()
            }
            delay(((startPosition - position) / speed).toLong())
            newPosition = startPosition
        }
        // 查找当前轨道播放条目下标
        val index = if (newPosition != position) {
            // After a wait, the row is found by an exact audio_start match, which gives null if no
            // row matches.
            dataList.indexOfFirst { it.evaluation.audio_start.toLong() == startPosition }.takeIf { it >= 0 }
        } else {
            getCurrentItemIndex(newPosition)
        }
        if (index != null) {
            updateSelected(index)
            // The selected row's startDuration ends as 0, replacing any offset that
            // getCurrentItemIndex wrote.
            dataList[index].startDuration = 0L
        }
    }

    fun stopAnimator() {
        postponeJob?.cancel()
        // Returns without action when there is no child at that index or its tag is not a binding.
        val binding = container.getChildAt(currentSelected)?.tag as? PdpItemSentenceSplittingBinding ?: return
        stopAnimation(binding.imgPlay)
    }

    /**
     * 获取当前item的index, 失败返回null
     */
    fun getCurrentItemIndex(position: Long): Int? {
        // The first match wins, and both bounds are inclusive. With rows [0,1000] and [1000,2000],
        // position 1000 gives index 0 with startDuration 1000.
        repeat(dataList.size) { index ->
            // 播放开始时间对应 audio_start; - 播放结束时间对应 audio_end;
            val tmp = dataList[index].evaluation
            val isMatchedIndex =
                position <= tmp.audio_end && tmp.audio_start.toLong() <= position
            if (isMatchedIndex) {
                dataList[index].startDuration = position - tmp.audio_start.toLong()
                return index
            }
        }
        return null
    }

    /**
     * 获取当前item的translation组件
     */
    private fun PdpItemSentenceSplittingBinding.getTranslationText(it: Evaluation): GradientTextView? =
        tvTranslation

    /**
     * 是否显示翻译
     */
    private fun isShowTranslation(data: Evaluation): Boolean = !data.trans.isNullOrEmpty()

    /**
     * 刷新单个item的状态
     */
    private fun updateItemInfo(
        binding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel,
        position: Int,
        index: Int
    ) = with(binding) {
        // Only the state styles are refreshed; text and translation content stay as set by
        // setItemInfo.
        bgView.setItemBg(data.isSelected, 1f)
        tvOriginal.changeStatus(data.isCompletion)
        binding.getTranslationText(data.evaluation)?.changeStatus(data.isCompletion)
        // position is this row's index and index is the selected one.
        imgPlay.isVisible = position == index
        if (position == index) {
            setCurrentProgress(binding, data)
        } else {
            stopAnimation(imgPlay)
        }
    }

    /**
     * 设置当前播放条目的进度
     */
    private fun setCurrentProgress(
        binding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel
    ) {
        // When not playing, the current row keeps its icon visible but nothing starts it.
        if (sentenceView.isPlaying()) {
            itemAnimator(binding)
        }
    }

    /**
     * 播放当前条目的动画
     */
    private fun itemAnimator(binding: PdpItemSentenceSplittingBinding) {
        (binding.imgPlay.drawable as? AnimationDrawable)?.start()
    }
}
