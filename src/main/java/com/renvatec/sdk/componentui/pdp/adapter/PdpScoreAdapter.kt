/*
 * Shows a list of practice sentences, each either as plain text with a status label or, once
 * evaluated, with per-word scoring, an overall score and fluency, integrity and accuracy
 * percentages. Tapping a row's record icon plays that row's local recording through the shared
 * NBPlayer. Only one row is meant to play at a time: the adapter remembers the last started row in
 * playingBinding and playingData, mirrors playback in each model's isPlaying flag and the icon's
 * selected state, and registers one player listener that clears the row when playback ends or goes
 * idle.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.componentui.databinding.PdpItemScoreBinding
import com.renvatec.sdk.componentui.pdp.data.ScoreModel
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.extension.getHandledShowText

class PdpScoreAdapter(
    private val trackMode: TrackMode,
    private val player: NBPlayer,
    private val isEnglish: Boolean = true,
    private val dataList: List<ScoreModel>
) : RecyclerView.Adapter<PdpScoreAdapter.PdpScoreViewHolder>() {

    /**
     * Binding and model of the most recently started row, read by the player listener to reset
     * that row once playback finishes.
     */
    private var playingBinding: PdpItemScoreBinding? = null
    private var playingData: ScoreModel? = null
    /**
     * Keeps the listener from being added to the shared player more than once, since playAudio
     * runs its registration code on every tap.
     */
    private var listenerAdded = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpScoreViewHolder {
        val binding = PdpItemScoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (PdpSDKManager.config.isEnableAnimation) {
            binding.root.setBackgroundResource(R.drawable.shape_sentence_bg)
        }
        return PdpScoreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PdpScoreViewHolder, position: Int) {
        val item = dataList[position]
        // A model without an evaluation returns here, so none of the views below are bound and no
        // click handler is set.
        val evaluation = item.evaluation ?: return
        val binding = holder.binding
        binding.root.setItemBg(selected = false)
        // The click handler is set again on each bind so it captures this row's binding and model.
        playAudio(binding, item)
        binding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
        val evaluationResult = evaluation.evaluationResult
        // The detail group appears only for evaluated rows whose type is not ENGLISH_NSP; an
        // ENGLISH_NSP row with a result still shows its score and icon but hides the detail group.
        binding.groupDetail.visibility = if (evaluationResult == null) View.GONE else {
            if (evaluation.evaluationType == EvaluationCoreType.ENGLISH_NSP) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        binding.tvStatus.visibility = if (evaluationResult == null) View.VISIBLE else View.GONE
        binding.imgRecord.visibility = if (evaluationResult == null) View.GONE else View.VISIBLE
        binding.tvScore.visibility = if (evaluationResult == null) View.GONE else View.VISIBLE
        // The label depends on trackMode: RECITE gets one text and every other mode gets the
        // other; it is visible only for rows without a result.
        binding.tvStatus.text = if (trackMode == TrackMode.RECITE) "未背诵" else "未跟读"
        if (evaluationResult == null) {
            binding.tvSentenceScore.gone()
            binding.tvSentence.visible()
            binding.tvSentence.addTypefaceWithEvaluationType(evaluation.textType ?: 0)
            binding.tvSentence.text = evaluation.showText.getHandledShowText()
        } else {
            binding.tvSentenceScore.visible()
            binding.tvSentence.gone()
            binding.tvSentenceScore.setWorld(
                evaluationResult.detail ?: emptyList(),
                isEnglish,
                evaluation.textType
            )
            binding.tvScore.setSentenceScore(evaluationResult.score)
            // toInt() drops the fraction, so a fluency of 87.9 shows as "87%".
            binding.tvFluency.text = "${evaluationResult.fluency.toInt()}%"
            binding.tvIntegrity.text = "${evaluationResult.integrity.toInt()}%"
            binding.tvAccuracy.text = "${evaluationResult.pron.toInt()}%"
        }
        // Restores the icon state from the model so a rebound or recycled row matches the actual
        // playback flag.
        if (item.isPlaying) {
            binding.imgRecord.isSelected = true
        } else {
            binding.imgRecord.isSelected = false
        }
    }

    private fun playAudio(binding: PdpItemScoreBinding, data: ScoreModel) {
        binding.imgRecord.limitFastClick {
            // With audio already playing, the player is stopped first; tapping the same row then
            // acts as a stop toggle, while tapping a different row clears the old row and
            // continues to start the new one.
            if (player.isPlaying) {
                player.stop()
                if (data.isPlaying) {
                    setItemPlayStatus(binding, data, false)
                    return@limitFastClick
                }
                // Reset whichever other item is still marked as playing
                val index = dataList.indexOfFirst { it.isPlaying }
                // indexOfFirst returns -1 when no row is marked playing, so the range check skips
                // the reset in that case.
                if (index in 0 until dataList.size) {
                    dataList[index].isPlaying = false
                    notifyItemChanged(index)
                }
            }
            val evaluationResult = data.evaluation?.evaluationResult
            player.playAudio(evaluationResult?.localpath)
            setItemPlayStatus(binding, data, true)
            playingBinding = binding
            playingData = data
            // After the first tap the listener already exists, so later taps only update
            // playingBinding and playingData, which it reads.
            if (listenerAdded) return@limitFastClick
            listenerAdded = true
            player.addListener(object : PlayerListener {
                override fun onEvents(player: IMediaPlayer, events: Player.Events) {

                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {

                }

                override fun onPlayerError(error: Exception) {

                }

                override fun onPlayerSpeedChanged(speed: Float) {

                }

                // Both the end of the clip and a return to idle clear the current row's playing state, so
                // the icon goes back to unselected.
                override fun onPlayerStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                        val currentBinding = playingBinding ?: return
                        val currentData = playingData ?: return
                        setItemPlayStatus(currentBinding, currentData, false)
                    }
                }

                override fun onProgressUpdate(progress: Long) {

                }

                override fun onVolumeChanged(volume: Float) {
                }

            })

        }
    }

    /**
     * Sets the icon's selected state and the model's flag together so the view and the data stay
     * in step.
     */
    private fun setItemPlayStatus(
        binding: PdpItemScoreBinding,
        data: ScoreModel,
        isPlaying: Boolean
    ) {
        with(binding) {
            imgRecord.isSelected = isPlaying
            data.isPlaying = isPlaying
        }
    }

    class PdpScoreViewHolder(val binding: PdpItemScoreBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands one
     * position's ViewHolder to another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
