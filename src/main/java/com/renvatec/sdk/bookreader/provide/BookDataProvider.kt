/*
 * Holds one book's reading state for the reader screen: the parsed book, the current page index,
 * the track and video in play, and the recite selections. It forwards actions to the BookVM taken
 * from the activity. init must run first; until then viewModel is null and every call routed
 * through it does nothing. The page list is rebuilt on each read from magicBook and the view
 * model's orientation, so currentPageIndex indexes whichever list the current orientation gives.
 * Page jumps and play-state changes are pushed into the view model's flows as well as kept here.
 */
package com.renvatec.sdk.bookreader.provide

import android.graphics.Rect
import com.blankj.utilcode.util.ScreenUtils
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 单本书的数据
 */
class BookDataProvider {
    private var viewModel: BookVM? = null

    /**
     * Takes the activity's view model and has it parse the launch intent; this must come before
     * any other call.
     */
    fun init(activity: BookReaderActivity) {
        viewModel = activity.viewModel
        viewModel?.initBookData(activity.intent)
    }

    /**
     * Keeps viewModel, so the same instance can load another book; setting the play fields to null
     * also notifies the view model through their setters.
     */
    fun reset() {
        magicBook = null
        currentPageIndex = 0
        currentPlayTrack = null
        currentPlayVideo = null
    }

    // 当前显示的页面列表（横屏为左右两页合一项）
    val bookPageList: List<BookPage>
        get() = magicBook?.getBookPageList(viewModel?.isLandscape() == true) ?: emptyList()

    /**
     * Returns null when the index is outside the list, for example while magicBook is still null
     * and the list is empty.
     */
    fun getCurrentBookPage(): BookPage? = bookPageList.getOrNull(currentPageIndex)

    // 该页码是否在当前显示的页(横屏含右页)上
    fun isCurrentPage(pageNo: String): Boolean =
        getCurrentBookPage()?.let { it.pageNo == pageNo || it.spreadRightPage?.pageNo == pageNo } == true

    fun getCurrentBookInfo(): PdpSDKBookInfo? = viewModel?.getPDPSDKBookInfo()

    fun arrangePageTracks(isLandscape: Boolean) {
        // The page that was shown stays shown after the list is rebuilt for the new orientation.
        val page = magicBook?.getBookPageList(!isLandscape)?.getOrNull(currentPageIndex)
        viewModel?.updateBookPageList()
        // If the old index matched no page in the previous list, currentPageIndex keeps its value
        // and no jump is emitted.
        page?.let {
            currentPageIndex = if (isLandscape) it.horizontalPageIndex else it.verticalPageIndex
            jumpSpecificPageIndex(currentPageIndex, false)
        }
    }

    /**
     * smoothScroll defaults to false; the index is not checked against the list, and
     * currentPageIndex is not changed here.
     */
    fun jumpSpecificPageIndex(index: Int, smoothScroll: Boolean? = null) {
        viewModel?.mLaunch { viewModel?._pageIndexFlow?.emit(Pair(index, smoothScroll ?: false)) }
    }

    /**
     * The press is dropped unless both the button and the book info are non-null.
     */
    fun onButtonPress(button: PdpSDKButton?, data: PdpSDKBookInfo?) {
        if (button != null && data != null) {
            viewModel?.getSDKCallback()?.onButtonPress(button, data)
        }
    }

    /**
     * A null bookId gives an empty id for the destination path; the caller's scope is handed to
     * the downloader.
     */
    fun downloadFile(url: String, scope: CoroutineScope) {
        OkDownload.Builder(PdpSDKManager.application).url(url)
            .destinationPath(BookDirHelper.getResourceFilePath(bookId ?: "", url))
            .scope(scope).build().download()
    }

    var currentPlayTrack: TrackInfo? = null
        set(value) {
            // The flow is told before the field changes, so it still sees the track being replaced.
            viewModel?.let { vm -> vm.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { vm.innerSetCurrentPlayTrack(value) } }
            field = value
        }

    var currentPlayVideo: VideoInfo? = null
        set(value) {
            // As with currentPlayTrack, UNDISPATCHED runs the update up to its first suspension
            // before the field is assigned.
            viewModel?.let { vm -> vm.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) { vm.innerSetCurrentPlayVideo(value) } }
            field = value
        }


    /**
     * The components set its sides to the room their bars take; the pages keep clear of it.
     */
    var bookItemPadding: Rect = Rect() // 绘本的上下左右内边距
        private set

    /** 页面尺寸比例: 屏幕高度与设计高度 (1080px) 之比 */
    fun interface PagePxRatioListener { fun getScalePageHeightRatio(): Float }

    /**
     * Example: an app screen height of 2160px gives 2.0; each call builds a new listener that
     * reads the height when it is asked.
     */
    fun pagePxRatioListener() = PagePxRatioListener { ScreenUtils.getAppScreenHeight() / 1080f }

    // 绘本的资源信息：包含封面等数据
    val bookInfo: BookInfo?
        get() = magicBook?.bookinfo

    // 绘本的 ID
    val bookId: String?
        get() = viewModel?.initRepo?.bookId

    var isOrientationChangePageIndex = false

    /**
     * 当前页码
     */
    var currentPageIndex: Int = 0

    var isManualTurningPage = false

    // 绘本的内容信息：绘本所有的内页信息、音频信息、轨道等信息都在 magicBook 里面
    var magicBook: MagicBook? = null

    // 当前绘本的所有音轨互动信息
    val allTrackList: List<TrackInfo>?
        get() = magicBook?.allTrackInfoList

    /**
     * 录音评测题当前绘本选择的音轨互动信息，评测题算共属于一个绘本
     *
     * 后面使用选择的音轨时，假如要获取顺序的，请使用 getOrderedSelectedReciteList()
     * */
    var reciteSelectedTrackList: MutableList<TrackInfo> = mutableListOf()
        set(value) {
            field = value
        }

    /**
     * 假如要获取录音评测选择的音轨数据，请使用这个，内部有做排序
     * */
    fun getOrderedSelectedReciteList(): List<TrackInfo> {

        // left算作0，也就是第一窗位
        val leftPage: BookPage? = reciteSelectedTrackList.firstOrNull { it.bookPage?.isLeftPage == true }?.bookPage

        // The order comes from the page's sorted recite list, and only tracks that are both in
        // that list and selected are kept.
        leftPage?.let {
            return getOrderedReciteList(it).filter { track -> reciteSelectedTrackList.contains(track) }.toMutableList()
        }

        // 没有左页时，取第一个选中音轨所在的页
        val rightPage: BookPage? = reciteSelectedTrackList.firstOrNull()?.bookPage
        rightPage?.let {
            return getOrderedReciteList(it).filter { track -> reciteSelectedTrackList.contains(track) }.toMutableList()
        }

        // Reached only when the selection is empty or its first track has no page; the list is
        // returned as is, unsorted.
        return reciteSelectedTrackList
    }

    fun getOrderedReciteList(selectedPage: BookPage?): List<TrackInfo> {
        // A null page gives an empty list. The page's tracks are first put in book-wide order from
        // allTrackList, then the page sorts its recite tracks.
        val allWindowTrackList = selectedPage?.allTrackInfoList ?: mutableListOf()

        // 所有评测音轨
        var orderedAllWindowReciteTrackList: MutableList<TrackInfo>? = allTrackList?.filter { allWindowTrackList.contains(it) }?.toMutableList()
        // Without a book, allTrackList is null, so the page sorts an empty list.
        if (orderedAllWindowReciteTrackList == null) {
            orderedAllWindowReciteTrackList = mutableListOf()
        }

        val result = selectedPage?.getAllSortedReciteTracks(orderedAllWindowReciteTrackList)
        return result ?: mutableListOf()
    }

    // 绘本的体验页信息
    val experiencePageIdList: List<BookPage>?
        get() = magicBook?.experiencePageIds

    var isFollowBeforePlay: Boolean = false

    var isShowTranslate: Boolean = false

    fun isEnableAnimation(): Boolean {
        return PdpSDKManager.config.isEnableAnimation
    }
}
