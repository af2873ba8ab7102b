/*
 * Supplies BookPage data to the reader's ViewPager2. The activity pushes lists in through
 * setDataList. Each bind maps the holder's one or two BookPageItemViews to pages and gives the
 * holder a fresh PageScope. In that scope it downloads the pages' audio and video on the IO
 * dispatcher and cancels the holder's previous scope. Component lifecycle events from the view
 * model reach updateReadingPadding through ReadingPaddingCollector. A connectivity observer shows
 * a toast when the network drops and is disconnected when the adapter leaves its RecyclerView.
 */
package com.renvatec.sdk.bookreader.adapter

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.network.NetworkUtil
import com.renvatec.sdk.reader.databinding.PdpItemBookPageLandscapeBinding
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

/**
 * Pages for a ViewPager2. In landscape, item N shows spread N (its left page and that page's right
 * page); in portrait it shows page N.
 */
class BookReaderAdapter(private val activity: BookReaderActivity) :
    RecyclerView.Adapter<BookReaderViewHolder>() {
    private var viewPager: ViewPager2? = null

    /**
     * The adapter's only page list; setDataList refills this same object, and getDataList hands it
     * out directly.
     */
    private var dataList: MutableList<BookPage> = mutableListOf()

    private val viewModel by lazy {
        activity.viewModel
    }

    private val bookDataProvider by lazy {
        activity.bookDataProvider
    }

    /**
     * Registered once, when the adapter is constructed; only a change to disconnected shows a
     * toast.
     */
    private val networkObserver = NetworkUtil.onConnectivityChange(activity.application) {
        if (it.not()) {
            Toast.makeText(activity, "暂无网络服务", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Lives as long as the activity's lifecycleScope; every component event asks for an
     * item-notifying padding update.
     */
    init {
        activity.lifecycleScope.launch {
            viewModel.componentLifecycleFlow.collect(ReadingPaddingCollector(this@BookReaderAdapter))
        }
    }

    fun getDataList() = dataList

    // 横屏时每项是一个对开页 (左页带着它的右页)
    override fun getItemCount() = dataList.size

    private fun isPortrait() = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Portrait uses one view type; landscape alternates 1 and 2 by position parity, so after a
     * rotation no holder of the other layout is reused.
     */
    override fun getItemViewType(position: Int): Int {
        // Decided from the current configuration when called, e.g. landscape positions 0, 1 and 2
        // give types 1, 2 and 1.
        return if (isPortrait()) {
            0
        } else {
            1 + position % 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookReaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout follows the current configuration, not viewType; viewType only keeps the two
        // layouts in separate pools.
        val binding = if (isPortrait()) PdpItemBookPagePortraitBinding.inflate(inflater, parent, false)
        else PdpItemBookPageLandscapeBinding.inflate(inflater, parent, false).apply {
            // 横屏一项两页, 各占一半
            leftItemView.layoutParams.width = parent.width / 2
            // Each half is fixed at inflation from the parent's width then, e.g. 2000 px gives
            // 1000 px per page.
            rightItemView.layoutParams.width = parent.width / 2
        }
        return BookReaderViewHolder(binding)
    }


    override fun onViewRecycled(holder: BookReaderViewHolder) {
        // Only the view keys are used here, so clearing works even when bindingAdapterPosition no
        // longer points into the list.
        getItemBookPageMap(holder).keys.forEach {
            it.setBookPageData(null)
        }
    }

    //带payload时仅触发点读标记闪烁
    override fun onBindViewHolder(
        holder: BookReaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, super falls through to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val firstPayload = payloads.firstOrNull()
            // Only the first payload is read; any other value leaves the views untouched.
            if (firstPayload == PAYLOAD_UPDATE_TAG_FLICKER) {
                getItemBookPageMap(holder).forEach {
                    it.key.getPhotoView().startTrackHintFlicker(TrackTagFlickerType.CLICK)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BookReaderViewHolder, position: Int) {
        // Each bind gets a new scope and the holder's previous one is cancelled, so downloads
        // started for a page that has scrolled away are cut off.
        val bookPageScope = PageScope()
        holder.scope?.cancelScope()
        holder.scope = bookPageScope
        getItemBookPageMap(holder).forEach {
            holder.setItemViewData(it.key, it.value)
            it.value?.apply {
                // A null page, such as a missing right page, is shown as empty and downloads
                // nothing.
                bookPageScope.launch(Dispatchers.IO) {
                    bookPageDownload(this@apply, this)
                }
            }
        }
    }

    private fun getItemBookPageMap(holder: BookReaderViewHolder): Map<BookPageItemView, BookPage?> {
        return holder.run {
            // The holder's own layout decides this, not the current configuration. Position 2 in
            // landscape maps the left view to dataList[2] and the right view to
            // dataList[2].rightBookPage.
            if (isLandscape) {
                val bookPage = getLandscapePageItemView()
                // The landscape list holds the left pages; each carries its right page.
                mapOf(bookPage.first to dataList.getOrNull(bindingAdapterPosition),
                    bookPage.second to dataList.getOrNull(bindingAdapterPosition)?.rightBookPage)
            } else {
                mapOf(
                    getPortraitPageItemView() to dataList.getOrNull(
                        bindingAdapterPosition
                    )
                )
            }
        }
    }


    /**
     * Every track and video URL of the page is fetched; null URLs are skipped.
     */
    private fun bookPageDownload(data: BookPage, scope: CoroutineScope) {
        data.track_info?.forEach {
            it.track_url?.let { url -> downloadResource(url, scope) }
        }
        data.video_info?.forEach {
            it.video_url?.let { url -> downloadResource(url, scope) }
        }
    }

    private fun downloadResource(item: String, scope: CoroutineScope) {
        // Empty URLs are skipped; each download is handed the holder's scope.
        if (item.isNotEmpty()) {
            if (item.endsWith(".mp4")) {
                bookDataProvider.downloadFile(item, scope)
            } else {
                bookDataProvider.downloadFile(item, scope)
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    internal fun updateReadingPadding(componentType: ComponentType?, notifyItem: Boolean) {
        // With no component type, an item-notifying call rebinds everything, and any other call
        // only switches the padding flags on for every page.
        if (componentType == null) {
            if (notifyItem) {
                notifyDataSetChanged()
            } else {
                dataList.forEach {
                    it.mChildPaddingEnable = true
                    it.mMainPaddingEnable = true
                    it.isInPaddingShown = true
                }
            }
            return
        }
        // The label is used only in the log lines.
        val cType = when (componentType) {
            ComponentType.TEACHING_RESOURCES -> "新资源"
            ComponentType.QUESTION_CARD -> "新题块"
            ComponentType.CHAPTER_LEARNING_RECORD -> "学习记录标"
            ComponentType.CHAPTER_RESOURCE_RECORD -> "资源记录标签"
            else -> ""
        }
        NBLog.d(activity.printerType(), "BookReaderAdapter", """注册${cType}内边距更新函数:${notifyItem}""")
        dataList.forEachIndexed { index, data ->
            val position = when (componentType) {
                else -> -1
            }
            when (position) {
                POSITION_FIRST -> {
                    if (notifyItem) {
                        notifyItemChanged(index, ITEM_PAYLOAD_PADDING_ENABLE_UPDATE)
                        NBLog.d(
                            activity.printerType(), "BookReaderAdapter", """更新${cType}内边距:第${index}个"""
                        )
                    } else {
                        data.mChildPaddingEnable = true
                        data.mMainPaddingEnable = true
                        data.isInPaddingShown = true
                    }
                }

                POSITION_SECOND -> {
                    if (notifyItem) {
                        notifyItemChanged(index, ITEM_PADDING_RIGHT_PAGE)
                        NBLog.d(
                            activity.printerType(),
                            "BookReaderAdapter",
                            """更新${cType}内边距:第${index}个-右边"""
                        )
                    } else {
                        data.mChildPaddingEnable = true
                        data.mMainPaddingEnable = true
                        data.isInPaddingShown = true
                    }
                }
            }
        }
    }

    /**
     * Refills the existing list and rebinds everything, then warns if the device is offline at
     * that moment.
     */
    fun setDataList(list: List<BookPage>) {
        dataList.clear()

        dataList.addAll(list)
        notifyDataSetChanged()
        if (NetworkUtil.isConnected.not()) {
            Toast.makeText(activity, "暂无网络服务", Toast.LENGTH_LONG).show()
        }
    }


    companion object {
        /**
         * Payload codes passed to notifyItemChanged, plus the two position codes that
         * updateReadingPadding compares against.
         */
        const val PAYLOAD_UPDATE_TAG_FLICKER = 1001
        const val ITEM_PAYLOAD_PADDING_ENABLE_UPDATE = 1002
        const val ITEM_PADDING_RIGHT_PAGE = 1003
        const val POSITION_FIRST = 0
        const val POSITION_SECOND = 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // ViewPager2's internal RecyclerView has the ViewPager2 as its parent, so this records the
        // owning pager.
        if (recyclerView.parent is ViewPager2) {
            (recyclerView.parent as ViewPager2).apply {
                viewPager = this
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The observer is created only once, so after this the adapter shows no more offline
        // toasts, even if it is attached again.
        networkObserver.disconnect()
    }


}
