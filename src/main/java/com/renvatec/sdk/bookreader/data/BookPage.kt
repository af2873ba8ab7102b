/*
 * One book page as parsed from JSON, plus mutable layout and playback state attached after
 * parsing. handlerTrackVideoControl points each track, control and video back at this page and
 * links videos to the tracks they contain. handlerRightBookPage places the page in a landscape
 * spread and stores its right neighbour. In landscape mode spreadRightPage exposes that neighbour,
 * so the combined track, video, follow-read and recite lists and isContainPage cover both halves
 * of the spread; in portrait they cover this page only. Run handlerRightBookPage over the page
 * list before relying on those combined lists, since rightBookPage stays null until then.
 */
package com.renvatec.sdk.bookreader.data

import android.text.TextUtils
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.data.EngineType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPage(
    val page_id: Long = 0,//页面id
    val page_name: String? = null,//页面名称
    val page_no: Int? = null,//页码，可能没有
    val page_no_v2: String? = null,//v2页码
    val page_url: String? = null,//图片地址
    var page_url_source: String? = null,
    val video_info: MutableList<VideoInfo>? = null,//视频信息
    val track_info: MutableList<TrackInfo>? = null,//所有的音频信息
    val control_info: MutableList<ControlInfo>? = null,//按钮信息
    val thumbnail_page: List<BookPage>? = null,
    val version: MutableList<String>? = ArrayList(),
    //--------------------------------------BEGIN-----------------------------------
    var imageShowWidth: Float = 0f,//图片显示的宽度
    var imageShowHeight: Float = 0f,
    val placeholderPageType: PlaceholderPageType? = null,
    var isLeftPage: Boolean = true,//是否是左侧页面
    var isFinish: Boolean = false,
    var isLandscapeMode: Boolean = false,
    //-------------------------控制音频播放顺序的列表----------------------------
    var currentSortedTrackList: MutableList<TrackInfo>? = ArrayList(),
    //--------------------------------------END-----------------------------------
    var bookInfo: BookInfo? = null,//保存bookInfo对象
    //是否该页面进行了填充显示，以及填充的类型
    var fillPageType: FillPageType? = null,

    var verticalPageIndex: Int = 0,
    var horizontalPageIndex: Int = 0,
) {

    //横屏时右侧页面
    var rightBookPage: BookPage? = null

    /** 横屏跨页的右页; 竖屏时每页单独显示, 没有右页 */
    val spreadRightPage: BookPage?
        get() = rightBookPage.takeIf { isLandscapeMode }

    // 组件显示时页面留出的内边距
    var mChildPaddingEnable = false
    var mMainPaddingEnable = false
    var isInPaddingShown = false


    /**
     * 处理track，video和control的问题，如果是RJ引擎的话，需要清空video_info
     */
    fun handlerTrackVideoControl(engineType: String?) {
        //如果是RJ引擎的话，需要将video_info清空
        if (EngineType.isRJ(engineType)) {
            // Clearing happens before the linking loops, so on an RJ engine no video gets a
            // bookPage or related tracks.
            video_info?.clear()
        }
        //分别要补充trackinfo，videoinfo，controlinfo的bookpage属性
        track_info?.forEach { trackInfo ->
            trackInfo.bookPage = this
        }
        control_info?.forEach { controlInfo ->
            controlInfo.bookPage = this
        }
        video_info?.forEach { videoInfo ->
            videoInfo.bookPage = this //设置当前页
            // Every track on this page is tested against each video. A track contained in several
            // videos keeps relatedVideoInfo pointing at the last of them in video_info order.
            // relatedTracks is only added to, never cleared, on each call.
            this.track_info?.forEach { track ->
                if (videoInfo.containsTrackInfo(track)) {
                    videoInfo.relatedTracks.add(track)
                    track.relatedVideoInfo = videoInfo
                }
            }
        }

    }

    /**
     * 是否是书本对象
     */
    val isBookPage: Boolean
        get() = fillPageType == null && placeholderPageType == null && pageNo.isNotEmpty()

    // The v2 page number when present, else the numeric one, else "".
    // 页面图片是网络地址 (要加载的页)
    val isWebPage: Boolean
        get() = page_url?.startsWith("http") == true

    // 只有视频、没有音轨的页
    fun isVideoPage(): Boolean = !video_info.isNullOrEmpty() && track_info.isNullOrEmpty()

    /**
     * Example: page_no_v2 "" with page_no 12 gives "12"; both null gives "", which makes
     * isBookPage false.
     */
    val pageNo: String
        get() = page_no_v2.takeUnless { it.isNullOrEmpty() } ?: page_no?.toString() ?: ""

    fun getPageIndex(): Int {
        // horizontalPageIndex is set by handlerRightBookPage; verticalPageIndex is never assigned
        // in this class.
        return if (isLandscapeMode) horizontalPageIndex else verticalPageIndex
    }

    /**
     * 是否包含当前页面
     */
    fun isContainPage(newBookPage: BookPage): Boolean {
        return isContainPage(newBookPage.page_id)
    }

    /**
     * 是否包含当前页面
     */
    fun isContainPage(pageId: Long?): Boolean {
        // A null id never matches. In portrait only page_id is compared, even if rightBookPage is
        // set.
        return pageId != null && (page_id == pageId || spreadRightPage?.page_id == pageId)
    }

    /**
     * 是否是空白页
     */
    val isEmptyPage: Boolean
        get() = fillPageType != null

    /**
     * 复制一个新对象
     */
    fun copyPage(): BookPage {
        // A data-class copy() takes only constructor properties, so rightBookPage is carried over
        // by hand; the padding flags revert to false. The track, video and control lists are
        // shared with the original.
        return copy().also { it.rightBookPage = rightBookPage }
    }

    /**
     * 同步BookInfo
     */
    fun syncBookInfo(bookInfo: MagicBook?) {
        // A null book clears any previously stored bookInfo.
        this.bookInfo = bookInfo?.bookinfo
    }

    /**
     * 重置长宽
     */
    fun resetWidthHeight() {
        imageShowWidth = 0f
        imageShowHeight = 0f
    }

    /**
     * 所有的播放资源均加载完毕
     */
    fun resourceLoadComplete(): Boolean {
        // Returns the flag as is; nothing in this class sets isFinish.
        return isFinish
    }

    /**
     * 处理右侧页面
     */
    fun handlerRightBookPage(index: Int, allBookPages: List<BookPage>) {
        // Spreads pair index 2k (left) with 2k + 1 (right).
        horizontalPageIndex = index / 2
        // Example: index 5 gives horizontalPageIndex 2 as a right page; index 4 gives 2 as a left
        // page paired with index 5.
        isLeftPage = index % 2 == 0
        if (isLeftPage) {
            // getOrNull gives null when this left page is the last in the list, so an odd-length
            // list ends with a single page. A right page's rightBookPage is left unchanged.
            rightBookPage = allBookPages.getOrNull(index + 1)
        }
    }

    /**
     * 获取所有的trackInfolist
     */
    val allTrackInfoList: MutableList<TrackInfo>
        get() {
            // In landscape the right page of the spread is shown with this one.
            val list = track_info.orEmpty().toMutableList()
            // This page's tracks come first, then the right page's. The list is new on each read,
            // so changing it does not touch track_info.
            spreadRightPage?.track_info?.let { list.addAll(it) }
            return list
        }

    /**
     * Only filters, keeping the order of dataList; any sorting must already be done by the caller.
     */
    fun getAllSortedFollowTracks(dataList: MutableList<TrackInfo>): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        dataList.forEach {
            if (it.isSupportFollowRead()) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Unlike getCurrentPageFollowTrackList, this filters whatever allTrackInfoList returns, not
     * just this page's track_info.
     */
    val allFollowReadTrackInfoList: MutableList<TrackInfo> get() {
        val list = mutableListOf<TrackInfo>()
        allTrackInfoList.forEach {
            if (it.isSupportFollowRead()) {
                list.add(it)
            }
        }
        return list
    }


    /**
     * 获取当前页面的follow 音轨集合
     */
    fun getCurrentPageFollowTrackList():MutableList<TrackInfo>{
        // Covers this page's own tracks even in landscape, unlike allFollowReadTrackInfoList.
        val list = mutableListOf<TrackInfo>()
        track_info?.forEach {
            if (it.isSupportFollowRead()) {
                list.add(it)
            }
        }
        return list
    }


    /**
     * Same pattern as getAllSortedFollowTracks, keeping input order but testing isSupportRecite.
     */
    fun getAllSortedReciteTracks(dataList: MutableList<TrackInfo>): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        dataList.forEach {
            if (it.isSupportRecite()) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Built fresh from allTrackInfoList on each read, so in landscape it includes the right page's
     * recite tracks.
     */
    val allReciteTrackInfoList: MutableList<TrackInfo> get() {
        val list = mutableListOf<TrackInfo>()
        allTrackInfoList.forEach {
            if (it.isSupportRecite()) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Covers this page's own tracks only, matching getCurrentPageFollowTrackList.
     */
    fun getCurrentPageReciteTrackList(): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        track_info?.forEach {
            if (it.isSupportRecite()) {
                list.add(it)
            }
        }
        return list
    }


    /**
     * 获取所有的videoInfolist
     */
    val allVideoInfoList: List<VideoInfo>
        get() {
            // Left-page videos precede right-page videos; a fresh list is built on each read.
            val list = video_info.orEmpty().toMutableList()
            spreadRightPage?.video_info?.let { list.addAll(it) }
            return list
        }

    /**
     * 是否有单词表
     */
    fun hasWordList(): Boolean {
        // A null control_info gives false. A page counts as having a word list when any control's
        // object-ID detail equals the fixed word-list string exactly.
        return control_info?.any {
            TextUtils.equals("英语课本单词表", it.getDetail("对象ID"))
        }?:false
    }

}
