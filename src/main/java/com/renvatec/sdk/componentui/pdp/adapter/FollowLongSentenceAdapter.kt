/*
 * Shows a list of long sentences for follow-reading, binding each item either as a plain row with
 * a status label or as an evaluation row with scores. A row uses the evaluation layout only when
 * the adapter is in English mode and the item's status is evaluation. A tap calls itemUpdate,
 * which moves the single selection tracked in lastSelected, and then the caller's click listener.
 * Evaluation rows can replay their recording through the shared player. playingBinding and
 * playingAnimation track the one row whose icon is animating, and a single player listener resets
 * that row when playback ends.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.componentui.databinding.PdpItemFollowEvaluationSentenceBinding
import com.renvatec.sdk.componentui.databinding.PdpItemFollowSentenceBinding
import com.renvatec.sdk.componentui.pdp.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.pdp.component.follow.PdpFollowSentenceComponent
import com.renvatec.sdk.componentui.pdp.data.LongSentenceModel
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType

/**
 * The adapter changes status, isSelected and evaluation directly on the items in dataList, so
 * anyone holding the same objects sees those changes.
 */
internal class FollowLongSentenceAdapter(
    component: PdpFollowSentenceComponent,
    private val dataList: List<LongSentenceModel>,
    private val player: NBPlayer,
    private val isEnglish: Boolean = true,
    private val clickListener: (LongSentenceModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var viewModel: PdpFollowReciteViewModel? = component.hostViewModel
    /**
     * Index of the selected row. The value -1 means no row is selected, and getOrNull then returns
     * null, so the code that uses it does nothing.
     */
    private var lastSelected = -1

    /**
     * Shared by all evaluation rows: the binding and animation of the row whose recording is
     * playing, or null when none is.
     */
    private var playingBinding: PdpItemFollowEvaluationSentenceBinding? = null
    private var playingAnimation: AnimationDrawable? = null
    /**
     * Keeps the player listener to one registration per adapter, however many record icons are
     * tapped.
     */
    private var isEndListenerRegistered = false

    inner class FollowSentenceViewHolder(val binding: PdpItemFollowSentenceBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FollowSentenceEvaluationViewHolder(val binding: PdpItemFollowEvaluationSentenceBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        const val TYPE_NORMAL: Int = 0
        const val TYPE_EVALUATION: Int = 1
    }

    /**
     * Any view type other than TYPE_NORMAL gets the evaluation layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val binding = PdpItemFollowSentenceBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FollowSentenceViewHolder(binding)
        }
        val binding = PdpItemFollowEvaluationSentenceBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return FollowSentenceEvaluationViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // In non-English mode, evaluated items keep the normal layout and show only the evaluation
        // status text.
        return if (isEnglish && dataList[position].status == LongSentenceModel.STATUS_EVALUATION) {
            TYPE_EVALUATION
        } else {
            TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        holder.itemView.setItemBg(data.isSelected)
        // The position is read when the tap happens, so a holder that was moved or rebound selects
        // its current row. The listener still receives the item captured at bind time.
        holder.itemView.limitFastClick {
            itemUpdate(holder.bindingAdapterPosition)
            clickListener(data)
        }
        when (holder) {
            is FollowSentenceViewHolder -> {
                holder.binding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
                setSentenceInfo(holder.binding, data)
            }

            is FollowSentenceEvaluationViewHolder -> {
                holder.binding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
                setEvaluationInfo(
                    holder.binding,
                    data.evaluation?.evaluationResult,
                    data.evaluation?.textType,
                    data.evaluation?.evaluationType,
                )
            }
        }
    }

    private fun setSentenceInfo(
        binding: PdpItemFollowSentenceBinding,
        data: LongSentenceModel
    ) {
        val context = binding.root.context
        // A status other than the three listed leaves the label empty.
        binding.tvStatus.text = when (data.status) {
            LongSentenceModel.STATUS_EVALUATION -> context.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_status_evaluation)
            LongSentenceModel.STATUS_HAS_FOLLOW -> context.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_status_hasfollow)
            LongSentenceModel.STATUS_NO_FOLLOW -> context.getString(com.renvatec.sdk.sdk_rj.R.string.pdp_follow_status_nofollow)
            else -> ""
        }
        binding.artContent.text = data.content
    }

    private fun setEvaluationInfo(
        binding: PdpItemFollowEvaluationSentenceBinding,
        result: EvalResult?,
        textType: Int?,
        evalType: EvaluationCoreType?,
    ) {
        // The score group is hidden only for ENGLISH_NSP. With no evaluation, evalType is null and
        // the group stays visible.
        binding.groupScore.isGone = evalType == EvaluationCoreType.ENGLISH_NSP
        // If the result or the value is null, the template prints the text null followed by %.
        binding.tvFluency.text = "${result?.fluency?.toInt()}%"
        binding.tvIntegrity.text = "${result?.integrity?.toInt()}%"
        binding.tvAccuracy.text = "${result?.pron?.toInt()}%"
        binding.tvWordScore.setWorld(result?.detail ?: emptyList(), isEnglish, textType)
        binding.tvScore.setTotalScore(result?.score)
        // A tap first stops the icon of whichever row is playing, possibly another row, so only
        // one icon animates at a time.
        binding.imgRecord.limitFastClick {
            // Any exception in this block, such as the icon drawable not being an
            // AnimationDrawable, is swallowed, and no playback starts.
            kotlin.runCatching {
                playingBinding?.let { stopPlay(it, playingAnimation) }
                val animationDrawable: AnimationDrawable = binding.imgRecord.drawable as AnimationDrawable
                // Reset the record icon once playback of the current recording has finished
                if (!isEndListenerRegistered) {
                    isEndListenerRegistered = true
                    // The listener reads playingBinding when the event arrives, not the binding
                    // captured here, so it resets whichever row is playing at that moment.
                    player.registerEventListener(object : PlayerListener {
                        override fun onPlayerStateChanged(playbackState: Int) {
                            when (playbackState) {
                                IMediaPlayer.STATE_ENDED -> {
                                    playingBinding?.let { stopPlay(it, playingAnimation) }
                                    playingBinding = null
                                    playingAnimation = null
                                }
                            }
                        }

                        override fun onEvents(player: IMediaPlayer, events: Player.Events) {}

                        override fun onIsPlayingChanged(isPlaying: Boolean) {}

                        override fun onVolumeChanged(volume: Float) {}

                        override fun onPlayerError(throwable: Exception) {}

                        override fun onPlayerSpeedChanged(speed: Float) {}

                        override fun onProgressUpdate(progress: Long) {}
                    })
                }
                // These fields are set before play starts, so the end event and the next tap can
                // find this row.
                playingBinding = binding
                playingAnimation = animationDrawable
                player.clear()
                player.setUrl(result?.localpath)
                // With looping off, playback reaches STATE_ENDED, which is the event that resets
                // the icon.
                player.isLooping = false
                animationDrawable.start()
                player.play()
            }
        }
    }

    /**
     * Called before a new playback starts and when the player reports STATE_ENDED. It stops the
     * animation and puts the icon resource back.
     */
    private fun stopPlay(binding: PdpItemFollowEvaluationSentenceBinding, animationDrawable: AnimationDrawable?) {
        animationDrawable?.stop()
        binding.imgRecord.setImageResource(com.renvatec.sdk.sdk_rj.R.drawable.pdp_voice_anim)
    }

    /**
     * Marks the selected row as under evaluation and redraws it. In English mode getItemViewType
     * then switches that row to the evaluation layout. With nothing selected, nothing happens.
     */
    fun itemEvaluating() {
        dataList.getOrNull(lastSelected)?.let {
            it.status = LongSentenceModel.STATUS_EVALUATION
            notifyItemChanged(lastSelected)
        }
    }

    /**
     * Example: if row 2 is selected and row 5 is tapped, row 2 is cleared and redrawn,
     * lastSelected becomes 5, and row 5 is redrawn as selected. Tapping row 5 again redraws only
     * row 5. The type is passed as the change payload.
     */
    private fun itemUpdate(currentIndex: Int, type: Int = 0) {
        if (currentIndex != lastSelected) {
            dataList.getOrNull(lastSelected)?.let {
                it.isSelected = false
                notifyItemChanged(lastSelected)
            }
        }
        this.lastSelected = currentIndex
        dataList.getOrNull(currentIndex)?.let {
            it.isSelected = true
            notifyItemChanged(currentIndex, type)
        }
    }

    /** 停止播放录音 */
    fun release() {
        player.stop()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every row changes and may switch back to the normal layout, so the whole list is refreshed.
     */
    fun againFollow() {
        dataList.forEach {
            it.status = LongSentenceModel.STATUS_NO_FOLLOW
            it.isSelected = false
            it.evaluation = null
        }
        notifyDataSetChanged()
    }
}
