/*
 * Turns text marked with <b> and <i> tags into a Spannable: every tag is stripped, then each open
 * and close tag pair is mapped to positions in the stripped text and given a bold or italic span.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

object HtmlLabel2Text {

    fun applyStyles(inputText: String): Spannable {
        val originalText = inputText.trim()
        // 去除所有标签
        val textToDisplay = originalText.replace(Regex("<[^>]+>"), "")
        val spannable = SpannableString(textToDisplay + " ")

        // 应用加粗
        applyTagStyle(spannable, originalText, "<b>", "</b>", Typeface.BOLD)
        // 应用斜体
        applyTagStyle(spannable, originalText, "<i>", "</i>", Typeface.ITALIC)

        return spannable
    }

    private fun applyTagStyle(spannable: Spannable, originalText: String, startTag: String, endTag: String, style: Int) {
        var searchStartIndex = 0
        while(true) {
            val startIndex = originalText.indexOf(startTag, searchStartIndex)
            if (startIndex == -1) break
            // The close tag is searched only after its open tag, so an open tag with no close tag
            // ends the search for that style.
            val endIndex = originalText.indexOf(endTag, startIndex + startTag.length)
            if (endIndex == -1) break
            // 计算去除标签后的实际位置
            val newStartIndex = cleanTextToOriginal(originalText, startIndex)
            // For "a<b>cd</b>", the open tag at 1 maps to 1 and the close tag at 6 maps to 3, so
            // bold covers "cd".
            val newEndIndex = cleanTextToOriginal(originalText, endIndex)
            // 应用样式
            spannable.setSpan(StyleSpan(style), newStartIndex, newEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            searchStartIndex = endIndex + endTag.length
        }
    }

    /**
     * Counts the characters before index that lie outside tags, which gives the same position in
     * the stripped text.
     */
    private fun cleanTextToOriginal(originalText: String, index: Int): Int {
        var cleanIndex = 0
        var i = 0
        while (i < index) {
            if (originalText[i] == '<') {
                // 跳过整个标签
                while (originalText[i] != '>') {
                    i++
                }
            } else {
                cleanIndex++
            }
            i++
        }
        return cleanIndex
    }

}
