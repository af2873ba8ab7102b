/*
 * Holds one audio track from a book page as parsed by Moshi: its hotspot rectangle, passed to
 * BaseElementInfo, plus audio source, text and evaluation flags. Mutable runtime links (related
 * video, other tracks, reading mode, scores, view) are set after parsing. Equality and hashing
 * both use the JSON string from JSON.beanToJson.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.data.TrackMode
import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackInfo(
    val track_continue_play_id: Int? = null,
    val is_recite: String? = null,
    val track_url_source: String? = null,
    val track_id: Int = 0,
    val track_name: String? = null,
    val track_url: String? = null,
    val is_ai_dub: Boolean = false,
    val track_index: Int = 0,
    val track_text: String? = null,
    val track_right: Float = 0f,
    val track_bottom: Float = 0f,
    val track_top: Float = 0f,
    val track_left: Float = 0f,
    val track_duration: Double = 0.0,
    val track_genre: String? = null,
    val is_evaluation: String? = null,
    val track_evaluation: String? = null,
    val sentence_evaluating: List<Evaluation>? = null,
    var relatedVideoInfo: VideoInfo? = null, // 存放本音频相关联的视频资源
    var sameContinueIdTrackInfo: TrackInfo?, // 存放相同continue_play_id的另一个音频信息
    var followScore: Float? = null,
    var reciteScore: Float? = null,
    var followEvaluation: EvalResult? = null, // 上次跟读评测的结果
    var reciteEvaluation: EvalResult? = null, // 上次背诵评测的结果
) : BaseElementInfo(track_id, track_left, track_top, track_right, track_bottom) {
    // 连读时接着播放的音轨
    var continueTrackInfo: TrackInfo? = null

    // 播放此音轨的模式 (连读、复读), 普通点读时为 null
    var readingMode: TrackMode? = null

    /**
     * Moshi skips transient fields, so the attached view is left out of parsing and serialization.
     */
    @Transient
    var trackInfoView: TrackElementView? = null

    // 在全书中的先后: 页序在前, 页内序号在后
    val startRunningTime: Int
        get() = (bookPage?.verticalPageIndex ?: 0) * 1000 + track_index

    // 同步翻译的文字
    fun getTranslationText(): String? = track_evaluation

    /**
     * A null readingMode (plain tap-to-read) never matches, because mode is non-null.
     */
    fun isTargetReadingMode(mode: TrackMode): Boolean = readingMode == mode

    // 有评测分数时显示结果
    fun showResult(): Boolean = followScore != null || reciteScore != null


    /**
     * Case-insensitive substring test, so "fol,rec" enables both follow-reading and recitation; a
     * null is_evaluation gives false.
     */
    fun isSupportFollowRead(): Boolean {
        return is_evaluation?.uppercase()?.contains("FOL") == true
    }

    /**
     * Same test as isSupportFollowRead, looking for "REC".
     */
    fun isSupportRecite(): Boolean {
        return is_evaluation?.uppercase()?.contains("REC") == true
    }

    /**
     * Needs split sentence data and a continue-play id, where both null and 0 count as no id.
     */
    fun hasLongSentenceSplit(): Boolean{
        return sentence_evaluating != null && track_continue_play_id != null && track_continue_play_id != 0
    }

    /**
     * Two instances are equal when their JSON.beanToJson strings match, so equality covers
     * whatever fields that serializer writes.
     */
    override fun equals(other: Any?): Boolean {
        val theOther = other as? TrackInfo
        return JSON.beanToJson(this, false) == JSON.beanToJson(theOther, false)
    }

    /**
     * Uses the same serialization as equals, so equal tracks hash alike; it is rebuilt on every
     * call.
     */
    override fun hashCode(): Int {
        return JSON.beanToJson(this, false).hashCode()
    }

    /**
     * Leaves out linked tracks, video, evaluations and view, so tracks that point to each other
     * are not printed here; is_evaluation is shown under the label track_evaluating.
     */
    override fun toString(): String {
        return "TrackInfo(track_continue_play_id=$track_continue_play_id, is_recite=$is_recite, track_url_source=$track_url_source, track_id=$track_id, track_name=$track_name, track_url=$track_url, is_ai_dub=$is_ai_dub, track_index=$track_index, track_text=$track_text, track_right=$track_right, track_bottom=$track_bottom, track_top=$track_top, track_left=$track_left, track_duration=$track_duration, track_genre=$track_genre, track_evaluating=$is_evaluation, followScore=$followScore, reciteScore=$reciteScore)"
    }

}
