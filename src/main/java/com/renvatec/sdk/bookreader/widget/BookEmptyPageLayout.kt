/*
 * A white placeholder page whose hint text depends on the page's fill type. A page in the middle
 * of the book gets a chapter-completion message, and the last page gets a book-completion message.
 * Any other page, or a null page, hides the layout.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.reader.databinding.PdpLayoutBookEmptyPageBinding

class BookEmptyPageLayout(context: Context,attributeSet: AttributeSet) : FrameLayout(context,attributeSet) {
    private val binding = PdpLayoutBookEmptyPageBinding.inflate(LayoutInflater.from(context),this,true)

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun setEmptyPageData(bookPage: BookPage?){
        if (bookPage?.fillPageType == FillPageType.MIDDLE){
            // The extension runs on this layout itself, so the whole placeholder becomes visible,
            // not only the hint text.
            with(NBViewKt) { visible() }
            binding.tvEmptyHint.text = "亲爱的同学，恭喜你完成了本章节的学习\n赶快去开启下面的学习旅程吧"
        } else if (bookPage?.fillPageType == FillPageType.END){
            with(NBViewKt) { visible() }
            binding.tvEmptyHint.text = "恭喜你完成了本书的学习 太棒啦～～"
        } else {
            // A null bookPage also ends up here, because both comparisons fail.
            with(NBViewKt) { gone() }
        }
    }
}
