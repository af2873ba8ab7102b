package com.renvatec.sdk.bookreader.data

import android.text.TextUtils
import com.fort.andJni.JniLib1737531201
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
    val track_info: List<TrackInfo>? = null,//所有的音频信息
    val control_info: List<ControlInfo>? = null,//按钮信息
    val thumbnail_page: List<BookPage>? = null,
    val version: List<String>? = ArrayList(),
    //--------------------------------------BEGIN-----------------------------------
    var imageShowWidth: Float = 0f,//图片显示的宽度
    var imageShowHeight: Float = 0f,
    val placeholderPageType: PlaceholderPageType? = null,
    var isLeftPage: Boolean = true,//是否是左侧页面
    var isFinish: Boolean = false,
    var isLandscapeMode: Boolean = false,
    //-------------------------控制音频播放顺序的列表----------------------------
    val currentSortedTrackList: List<TrackInfo>? = ArrayList(),
    //--------------------------------------END-----------------------------------
    var bookInfo: BookInfo? = null,//保存bookInfo对象
    //是否该页面进行了填充显示，以及填充的类型
    var fillPageType: FillPageType? = null,

    var verticalPageIndex: Int = 0,
    var horizontalPageIndex: Int = 0,
) {

    private var rightBookPage: BookPage? = null


    fun setRightBookPage(rightBookPage: BookPage?) {
        this.rightBookPage = rightBookPage
    }

    fun setCurrentSortedTrackList(currentSortedTrackList: List<TrackInfo>) {
        JniLib1737531201.cV(this, currentSortedTrackList, 224)
    }


    /**
     * 处理track，video和control的问题，如果是RJ引擎的话，需要清空video_info
     */
    fun handlerTrackVideoControl(engineType: String) {
        //如果是RJ引擎的话，需要将video_info清空
        if (EngineType.isRJ(engineType)) {
            // On the RJ engine the list is emptied in place, so the video loop below does nothing
            // and no track gets a related video.
            video_info?.clear()
        }
        //分别要补充trackinfo，videoinfo，controlinfo的bookpage属性
        track_info?.forEach { trackInfo ->
            trackInfo.bookPage = this
        }
        control_info?.forEach { controlInfo ->
            controlInfo.bookPage = this
        }
        // This is a nested scan over every video and every track on this page. A track matched by
        // several videos gets setRelatedVideoInfo once per video, in video_info order.
        video_info?.forEach { videoInfo ->
            videoInfo.bookPage = this //设置当前页
            this.track_info?.forEach { track ->
                if (videoInfo.containsTrackInfo(track)) {
                    // The add is unconditional, so calling this method again appends the same
                    // tracks a second time.
                    videoInfo.getRelatedTracks().add(track)
                    track.setRelatedVideoInfo(videoInfo)
                }
            }
        }

    }

    /**
     * 是否是书本对象
     */
    fun isBookPage(): Boolean {
        return JniLib1737531201.cZ(this, 218)
    }

    fun getPageNo(): String {
        return JniLib1737531201.cL(this, 214) as String
    }

    fun getPageIndex(): Int {
        return JniLib1737531201.cI(this, 213)
    }

    /**
     * 是否包含当前页面
     */
    fun isContainPage(newBookPage: BookPage): Boolean {
        return JniLib1737531201.cZ(this, newBookPage, 219)
    }

    /**
     * 是否包含当前页面
     */
    fun isContainPage(pageId: Long?): Boolean {
        return JniLib1737531201.cZ(this, pageId, 220)
    }

    /**
     * 是否是空白页
     */
    fun isEmptyPage(): Boolean {
        return JniLib1737531201.cZ(this, 221)
    }

    /**
     * 复制一个新对象
     */
    fun copyPage(): BookPage {
        return JniLib1737531201.cL(this, 209) as BookPage
    }

    /**
     * 同步BookInfo
     */
    fun syncBookInfo(bookInfo: MagicBook?) {
        JniLib1737531201.cV(this, bookInfo, 225)
    }

    /**
     * 重置长宽
     */
    fun resetWidthHeight() {
        JniLib1737531201.cV(this, 222)
    }

    /**
     * 所有的播放资源均加载完毕
     */
    fun resourceLoadComplete(): Boolean {
        return JniLib1737531201.cZ(this, 223)
    }

    /**
     * 处理右侧页面
     */
    fun handlerRightBookPage(index: Int, allBookPages: List<BookPage>) {
        JniLib1737531201.cV(this, index, allBookPages, 216)
    }

    fun getRightBookPage(): BookPage? {
        return JniLib1737531201.cL(this, 215) as BookPage?
    }

    /**
     * 获取所有的trackInfolist
     */
    fun getAllTrackInfoList(): MutableList<TrackInfo> {
        return JniLib1737531201.cL(this, 211) as MutableList<TrackInfo>
    }

    /**
     * This only filters the given list and does not read this page. Order is kept, and it returns
     * a new empty list when nothing supports follow-read.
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
     * Unlike getCurrentPageFollowTrackList, this filters whatever getAllTrackInfoList returns, not
     * just this page's track_info.
     */
    fun getAllFollowReadTrackInfoList(): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        getAllTrackInfoList().forEach {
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
        // Only this page's own track_info is used; a null list gives an empty result.
        val list = mutableListOf<TrackInfo>()
        track_info?.forEach {
            if (it.isSupportFollowRead()) {
                list.add(it)
            }
        }
        return list
    }


    /**
     * This filters the given list for recite support and ignores this page, keeping the input
     * order.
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

    fun getAllReciteTrackInfoList(): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        getAllTrackInfoList().forEach {
            if (it.isSupportRecite()) {
                list.add(it)
            }
        }
        return list
    }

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
    fun getAllVideoInfoList(): List<VideoInfo> {
        return JniLib1737531201.cL(this, 212) as List<VideoInfo>
    }

    /**
     * 是否有单词表
     */
    fun hasWordList(): Boolean {
        // A null control_info gives false. TextUtils.equals also gives false when the detail is
        // null.
        return control_info?.any {
            TextUtils.equals("英语课本单词表", it.getDetail("对象ID"))
        }?:false
    }

}
