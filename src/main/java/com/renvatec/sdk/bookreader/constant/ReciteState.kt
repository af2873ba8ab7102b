package com.renvatec.sdk.bookreader.constant

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * Sealed, so a when over these states can be exhaustive without an else branch.
 */
sealed class ReciteState {
    data class SelectAll(val isSelect: Boolean) : ReciteState()

    /**
     * 跟读测评中
     * @param[data] 测评的部分所在的位置信息
     */
    data class Recitation(val data: List<Int>) : ReciteState()

    /**
     * 跟读中
     * @param[data] 跟读的部分所在的位置信息
     */
    data class Reciting(val data: Int) : ReciteState()

    /**
     * 显示跟读tips
     * @param[data] 当前需要跟读的部分的原文
     */
    data class ReciteTips(val data: TrackInfo?) : ReciteState()

    /**
     * 跟读测评结束之后 部分的动画效果
     * @param[data] 跟读测评的部分所在的位置信息
     * @param[success] 是否成功
     */
    data class EvaluatedAnimation(val data: Int, val success: Boolean) : ReciteState()

    /**
     * 跟读测评结束之后 部分的跟读结果
     * @param[track] 跟读测评的部分的跟读结果
     */
    data class Evaluated(val track: TrackInfo?) : ReciteState()

    /**
     * Carries no data, so a single shared instance is used.
     */
    object Finish : ReciteState()
}
