/*
 * Provides two helpers for the reader's speech evaluation. splitEvalSentence picks the opening and
 * closing word or character of a text to be evaluated. getScoreColor maps a score to one of three
 * ARGB background colours.
 */
package com.renvatec.sdk.bookreader

object BookReaderUtil {

    /**
     * Every Unicode punctuation (\p{P}) or symbol (\p{S}) character becomes a space, so "Hi,there"
     * later splits into two words instead of one.
     */
    private fun CharSequence.removePunctuation(): String {
        val regex = "[\\p{P}\\p{S}]".toRegex()
        return toString().replace(regex, " ")
    }


    /* 分割获取首尾评测文字（不考虑指定题型，仅以字符切分） */
    fun splitEvalSentence(
        isEnglishLesson: Boolean,
        isRaw: Boolean,
        content: String?
    ): Pair<String, String> {
        // A null content gives an empty pair; the punctuation is stripped before trimming, so
        // trailing marks do not leave spaces behind.
        val text = content?.removePunctuation()?.trim() ?: return Pair("", "")
        return if (isEnglishLesson || isRaw) {
            /*英文单词、句子切割*/
            val words = text.split(" ").map { it.trim() }.filter { it.isNotEmpty() }
            if (words.size >= 5) {
                Pair(
                    words.first().removePunctuation(),
                    words.last().removePunctuation()
                )
            } else if (words.size in 2..4) {
                Pair(
                    words.first().removePunctuation().first().toString(),
                    words.last().removePunctuation().last().toString()
                )
            } else if (words.size == 1 && words[0].length >= 2) {
                Pair(
                    words[0].first().toString(),
                    words[0].removePunctuation().last().toString()
                )
            } else {
                Pair("", "")
            }
        } else {
            /*将所有字符平铺切割*/
            val res = text.replace(" ", "")
            if (res.length >= 3) {
                Pair(res.first().toString(), res.last().toString())
            } else {
                Pair("", "")
            }
        }
    }

    private const val SCORE_BG_COLOR_EXL = 0xFF00D1A4.toInt()
    private const val SCORE_BG_COLOR_FINE = 0xFFFEAF5F.toInt()
    private const val SCORE_BG_COLOR_FAIL = 0xFFFE555C.toInt()

    /**
     * Below 60 is FAIL, 60 to 84 is FINE, and 85 or above is EXL; for example 84 maps to FINE and
     * 85 to EXL.
     */
    fun getScoreColor(score: Int): Int {
        return when {
            score < 60 -> SCORE_BG_COLOR_FAIL
            score < 85 -> SCORE_BG_COLOR_FINE
            else -> SCORE_BG_COLOR_EXL
        }
    }

}
