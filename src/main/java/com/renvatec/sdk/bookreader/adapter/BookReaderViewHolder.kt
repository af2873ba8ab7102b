/*
 * Wraps either the portrait or the landscape page binding and finds its BookPageItemViews among
 * the root's direct children. The adapter stores the holder's PageScope here so a new bind can
 * cancel the previous one.
 */
package com.renvatec.sdk.bookreader.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding

class BookReaderViewHolder(private val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
        /**
         * Replaced by the adapter on every full bind.
         */
        var scope: PageScope? = null

    /**
     * The layout the holder was made with, so a holder of the old layout is still recycled as one
     * after a rotation.
     */
    val isPortrait: Boolean
        get() = binding is PdpItemBookPagePortraitBinding

    val isLandscape: Boolean
        get() = !isPortrait

    fun setItemViewData(bookPageItemView: BookPageItemView, data: BookPage?) {
        // The item view is made visible before the page data is set, even when the data is null.
        itemView.visible()
        bookPageItemView.setBookPageData(data)
    }

    //根布局下的所有书页视图
    fun getPageItemViewList(): List<BookPageItemView> {
        val root = binding.root as? ViewGroup ?: return emptyList()
        // Only direct children of the root that are BookPageItemViews count, in layout order;
        // nested views are not found.
        return (0 until root.childCount).mapNotNull { root.getChildAt(it) as? BookPageItemView }
    }

    /**
     * first() throws if the layout holds no page view.
     */
    fun getPortraitPageItemView(): BookPageItemView = getPageItemViewList().first()

    fun getLandscapePageItemView(): Pair<BookPageItemView, BookPageItemView> {
        val list = getPageItemViewList()
        // The first view found is the spread's left page and the second the right; fewer than two
        // views throws.
        return Pair(list[0], list[1])
    }
}
