package com.renvatec.sdk.bookreader.data

/**
 *
 * 分隔句子后，进行句子的跟读评分
 * @param evaluation 句子信息，分词后的结果。
 * @param startDuration 句子跟读后得到的结果，从那个位置开始播放。
 * @param isCompletion 是不是已经完成跟读。
 * @param isSelected 是不是当前选中的句子。
 *
 */
data class SentenceSplittingModel(
    val evaluation: Evaluation,
    var startDuration: Long = 0,
    var isCompletion: Boolean = false,
    var isSelected: Boolean = false,
) {
}
