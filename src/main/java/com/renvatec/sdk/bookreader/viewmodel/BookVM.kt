/*
 * Holds the reader's shared state and turns calls from screens and components into events on
 * flows: each public flow is a read-only view of an internal mutable one, and the mutable ones are
 * written through emit inside mLaunch or launch. initBookData fills initRepo from the intent and
 * resets bookDataProvider; getBookData then reads initRepo, stores the book in the provider and
 * emits the book, the page list and the starting page index. Page, track, video and book data live
 * in bookDataProvider, and the getters and property forms here read straight from it. The track
 * mode is a state flow with lastTrackMode as a one-step history, and evaluation records and
 * bookmarks go through bookRepo keyed by initRepo.bookId, with an empty id when that is null.
 */
package com.renvatec.sdk.bookreader.viewmodel

import android.content.Intent

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.repository.BookDataRepository
import com.renvatec.sdk.bookreader.repository.BookInitRepository
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.BookSDKButtonType
import com.renvatec.sdk.data.PdpPageInfo
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo
import com.renvatec.sdk.nb_tools.throttleFirst
import com.valletix.sdk.evaluate.data.EvaluationData

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus

/**
 * ViewModel holding the state of the book reader.
 */
class BookVM : BaseVM() {
    /**
     * Previous mode, written by setCurrentTrackMode on each real change and read by the exit
     * functions; e.g. NORMAL to RECITE stores NORMAL, then exitReciteMode returns to NORMAL and
     * stores RECITE.
     */
    var lastTrackMode:TrackMode?=null

    /**
     * Source of bookId, page_no, engineType, the SDK callback and the PdpSDKBookInfo used
     * throughout; initBookData fills it from the intent.
     */
    val initRepo by lazy { BookInitRepository() }
    /**
     * Keeps the loaded book, page list, current page index and the playing track and video; most
     * getters here only forward to it.
     */
    val bookDataProvider by lazy { BookDataProvider() }
    internal val bookRepo by lazy { BookDataRepository() }

    /**
     * Iteration in onBookPageChange works on a snapshot, so a listener may add or remove listeners
     * while being called; duplicates are kept, so adding one twice calls it twice.
     */
    private val pageChangeListenerList = CopyOnWriteArrayList<BookPageChangeListener>()
    /**
     * May be null; each use goes through a safe call, so with no implementation loaded the open
     * and close reports are skipped and the SDK callback still runs.
     */
    private val pepBigDataService by lazy { AutoServiceHelper.loadFirst(IPepBigDataService::class.java) }

    /**
     * replay = 1 so a screen that starts collecting after loading still gets the latest result.
     */
    internal val _bookFlow = MutableSharedFlow<RequestMagicBookResult>(replay = 1)
    val bookFlow = _bookFlow.asSharedFlow()

    /**
     * A state flow so isLandscape() can read the value synchronously; updateOrientation writes it
     * directly, without a coroutine.
     */
    internal val _isLandscapeFlow = MutableStateFlow(false)
    val isLandscapeFlow = _isLandscapeFlow.asStateFlow()
    internal val _bookPageListFlow = MutableSharedFlow<List<BookPage>>(replay = 1)
    val bookPageListFlow = _bookPageListFlow.asSharedFlow()

    /**
     * No replay and no buffer: an event emitted while nobody collects is dropped, not kept for
     * later.
     */
    internal val _readerSettingEventFlow = MutableSharedFlow<ReaderSettingEvent>()
    val readerSettingEventFlow = _readerSettingEventFlow.asSharedFlow()

    /** Track that is about to be played; the last value is replayed to new collectors */
    private val _currentPlayTrackFlow = MutableSharedFlow<TrackInfo?>(replay = 1)
    val currentPlayTrackFlow = _currentPlayTrackFlow.asSharedFlow()

    /** Video that is about to be played; the last value is replayed to new collectors */
    private val _currentPlayVideoFlow = MutableSharedFlow<VideoInfo?>(replay = 1)
    val currentPlayVideoFlow = _currentPlayVideoFlow.asSharedFlow()

    internal val _followTrackClickFlow = MutableSharedFlow<TrackInfo>()
    val followTrackClickFlow = _followTrackClickFlow.asSharedFlow().throttleFirst()

    internal val _scoreTrackClickFlow = MutableSharedFlow<TrackInfo>()
    val scoreTrackClickFlow = _scoreTrackClickFlow.asSharedFlow().throttleFirst()
    internal val _updateEvaluationTrackFlow = MutableSharedFlow<TrackInfo>()
    val updateEvaluationTrackFlow = _updateEvaluationTrackFlow.asSharedFlow()

    // 屏幕宽度, 翻译气泡靠右时不超出它
    val screenWidth: Int
        get() = PdpSDKManager.application.resources.displayMetrics.widthPixels

    /**
     * Only ever emits true; the value itself carries no information.
     */
    internal val _trackContainerEmptyClickFlow = MutableSharedFlow<Boolean>()
    val trackContainerEmptyClickFlow = _trackContainerEmptyClickFlow.asSharedFlow()

    // 连读的音频整体播放完毕
    internal val _completePlayTrackFlowForContinue = MutableSharedFlow<Boolean>()
    val completePlayTrackFlowForContinue = _completePlayTrackFlowForContinue.asSharedFlow()

    /**
     * replay = 1 so components added later still learn whether follow-recite is enabled.
     */
    internal val _followReciteEnableFlow = MutableSharedFlow<Boolean>(replay = 1)
    val followReciteEnableFlow = _followReciteEnableFlow.asSharedFlow()

    /**
     * Within this class only setCurrentTrackMode assigns it, which keeps lastTrackMode in step
     * with it.
     */
    internal val _currentTrackModeFlow = MutableStateFlow(TrackMode.NORMAL)
    val currentTrackModeFlow = _currentTrackModeFlow.asStateFlow()

    /** Whether the page may be zoomed in click-to-read */
    internal val _zoomEnableFlow = MutableStateFlow(true)
    val zoomEnableFlow = _zoomEnableFlow.asStateFlow()

    internal val _catalogVisibleFlow = MutableStateFlow(false)
    val catalogVisibleFlow = _catalogVisibleFlow.asStateFlow()

    /** Start and end track of the range played in repeat mode */
    internal val _repeatReadScopeTrackFlow = MutableStateFlow<Pair<TrackInfo, TrackInfo?>?>(null)
    /**
     * When not null, first is always set and second stays null until a second track is picked in
     * setRepeatStartOrEndTrack.
     */
    val repeatReadScopeTrackFlow = _repeatReadScopeTrackFlow.asStateFlow()

    /** Page index to show and whether to scroll smoothly */
    internal val _pageIndexFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    val pageIndexFlow = _pageIndexFlow.asSharedFlow()

    /**
     * Pair of a BookSDKButtonType page button and false, emitted by the swiper functions.
     */
    internal val _requirePageTurningFlow = MutableSharedFlow<Pair<Int,Boolean>>()
    val requirePageTurningFlow = _requirePageTurningFlow.asSharedFlow()

    /** Component and whether it was added (true) or removed (false) */
    internal val _componentLifecycleFlow = MutableSharedFlow<Pair<IComponent, Boolean>>()
    val componentLifecycleFlow = _componentLifecycleFlow.asSharedFlow()
    /**
     * Written only by updatePageTurningState.
     */
    internal val _allowPageTurningFlow = MutableSharedFlow<Boolean>()
    val allowPageTurningFlow = _allowPageTurningFlow.asSharedFlow()

    /** Checked state and track selected for reciting */
    internal val _reciteCheckedTrackInfoFlow = MutableSharedFlow<Pair<Boolean, TrackInfo>>()
    val reciteCheckedTrackInfoFlow = _reciteCheckedTrackInfoFlow.asSharedFlow()

    internal val _reciteStateFlow = MutableSharedFlow<ReciteState>()
    val reciteStateFlow = _reciteStateFlow.asSharedFlow()

    internal val _restartEvaluationFlow = MutableSharedFlow<Boolean>()
    val restartEvaluationFlow = _restartEvaluationFlow.asSharedFlow()

    /** Page index to open: the given page, the page with the initial page number, or the bookmarked page */
    internal suspend fun getBookmarkIndex(tempBokPage: BookPage?, showList: List<BookPage>) : Int{
        // Order of choice: the passed page, then the page whose pageNo or spread-right pageNo
        // equals initRepo.page_no, then the stored bookmark. If page_no is set but no page
        // matches, the if yields null and the database lookup still runs.
        val bookmarkPage: BookPage? = tempBokPage ?: (if (!initRepo.page_no.isNullOrEmpty()) {
            showList.firstOrNull { it.pageNo == initRepo.page_no || it.spreadRightPage?.pageNo == initRepo.page_no }
        } else {
            null
        }) ?: run {
            // Reads the stored bookmark page id for this book; a null bookId is looked up as an
            // empty id.
            val info: RoomBookInfo? = NBMagicBookDB.getBookInfoDao(PdpSDKManager.application)
                .getBookInfo(initRepo.bookId ?: "")

            showList.firstOrNull { it.page_id == info?.bookmarkPageId || it.spreadRightPage?.page_id == info?.bookmarkPageId }
        }
        // In landscape the horizontal index is used as is, without the track and video checks
        // below; with no page found it is 0.
        if (isLandscape()){
            return bookmarkPage?.horizontalPageIndex?:0
        }
        // In portrait, if the playing track belongs to the chosen page, the index comes from that
        // track's own bookPage, not from bookmarkPage, so the page holding the track is opened.
        // The return inside let leaves the whole function.
        getCurrentPlayTrack()?.let{  val indexOfCurrentPlayTrack=(bookmarkPage?.allTrackInfoList?: mutableListOf()).indexOf(it)
            if (indexOfCurrentPlayTrack!=-1){
                val bookmarkBookPage=bookmarkPage?.allTrackInfoList!![indexOfCurrentPlayTrack].bookPage
                return bookmarkBookPage?.verticalPageIndex?:0
            }
        }

        // Checked only when no playing track was found in the page; works the same way with the
        // page's video list.
        getCurrentPlayVideo()?.let {
                val indexOfCurrentPlayVideo=(bookmarkPage?.allVideoInfoList?: mutableListOf()).indexOf(it)
                if (indexOfCurrentPlayVideo!=-1){
                    val bookmarkBookPage=bookmarkPage?.allVideoInfoList!![indexOfCurrentPlayVideo].bookPage
                    return bookmarkBookPage?.verticalPageIndex?:0
                }
            }

        // Falls back to page 0 when no page was chosen.
        return bookmarkPage?.verticalPageIndex?:0
    }

    internal suspend fun innerSetCurrentPlayTrack(trackInfo: TrackInfo?) {
        // nothing to clear when no track is playing
        if (trackInfo == null && getCurrentPlayTrack() == null)
            return

        // SharedFlow does not skip equal values, so setting the same track twice emits twice; the
        // early return above only drops a null when the provider already holds none.
        _currentPlayTrackFlow.emit(trackInfo)
    }

    internal suspend fun innerSetCurrentPlayVideo(videoInfo: VideoInfo?){
        // nothing to clear when no video is playing
        if (videoInfo == null && getCurrentPlayVideo() == null)
            return

        _currentPlayVideoFlow.emit(videoInfo)
    }

    /**
     * Called when the pager settles on a new page.
     */
    fun onBookPageChange(index: Int) {
        NBLog.d(initRepo.engineType?.printerType(), TAG,
            "onBookPageChange :currentPageIndex = ${bookDataProvider.currentPageIndex}, newIndex = ${index}, ")
        // Set first so getCurrentBookPage, the listeners, the bookmark and getPDPSDKBookInfo below
        // all see the new page.
        bookDataProvider.currentPageIndex = index
        // A page change caused by a rotation keeps the playing track; any other change clears it
        // in the provider.
        if (!bookDataProvider.isOrientationChangePageIndex) {
            setCurrentPlayTrack(null)
        }
        getCurrentBookPage()?.let { page ->
            pageChangeListenerList.forEach { it.onBookPageChange(index, page) }
            // 书签记在翻到的页上
            launch { bookRepo.saveBookmark(initRepo.bookId ?: return@launch, page) }
        }
        // The callback gets book info built from the new current page, including the right page of
        // a landscape spread.
        getPDPSDKBookInfo()?.let { getSDKCallback()?.onBookPageChanged(it) }

        // The rotation flag stays set for 500 ms, so every page change in that window keeps the
        // track, e.g. the re-layout after updateOrientation.
        launch {
            delay(500)
            bookDataProvider.isOrientationChangePageIndex = false
        }

    }

    /**
     * The default data is built at call time, so it reflects the page current when the button is
     * pressed.
     */
    fun onButtonPress(button: PdpSDKButton?, data: PdpSDKBookInfo? = getPDPSDKBookInfo()) {
        bookDataProvider.onButtonPress(button, data)
    }

    fun jumpSpecificPageIndex(index: Int, _smoothScroll: Boolean? = null) {
        bookDataProvider.jumpSpecificPageIndex(index, _smoothScroll)

    }

    /** Audio id of the page; one audio may cover several pages */
    fun getAudioIdWithBookPage(bookPage_: BookPage? = null): String {
        // Searches the book's audio list from the end, so the last audio listing the page wins:
        // with A covering p1 and p2 and B covering p2 and p3, page p2 gives B. An empty string
        // comes back when no audio lists the page or there is no book.
        val targetBookPage: BookPage? = bookPage_ ?: getCurrentBookPage()
        val bookAudioList = bookDataProvider.magicBook?.bookAudio ?: mutableListOf()
        for (i in bookAudioList.reversed()) {
            if (i.containsPageIds.contains(targetBookPage?.page_id)) {
                return i.audioId
            }
        }
        return ""
    }

    private fun onBookOpened() {
        // Runs once for each result from getBookData that carries a book; the data service and the
        // SDK callback get the same info object.
        getPDPSDKBookInfo()?.let { pepBigDataService?.onBookOpened(it); getSDKCallback()?.bookOpened(it) }
    }


    private fun setCurrentTrackMode(mode: TrackMode) {
        // Returns early on the same mode so lastTrackMode is not overwritten with the current
        // mode.
        if (mode == _currentTrackModeFlow.value)
            return
        lastTrackMode = _currentTrackModeFlow.value

        _currentTrackModeFlow.value = mode
    }


    internal fun updatePageTurningState() {
        // Page turning is allowed only outside FOLLOW_EVALUATION with the catalog hidden; every other
        // case emits false.
        if (getCurrentTrackMode() !=TrackMode.FOLLOW_EVALUATION ) {
            // Reads the catalog state flow at call time; the choice is emitted on
            // allowPageTurningFlow inside mLaunch.
            if (_catalogVisibleFlow.value) {
                mLaunch { _allowPageTurningFlow.emit(false) }
            } else {
                mLaunch { _allowPageTurningFlow.emit(true) }
            }
        } else {
            mLaunch { _allowPageTurningFlow.emit(false) }
        }
    }


    fun addComponent(component: IComponent) {
        // Addition and removal only emit the event.
        mLaunch { _componentLifecycleFlow.emit(Pair(component, true)) }
    }

    /**
     * Listeners are called from onBookPageChange with the new index and page.
     */
    fun addPageChangeListener(listener: BookPageChangeListener) {
        pageChangeListenerList.add(listener)
    }

    fun disableFollowReciteTrack() {
        // Replayed to later collectors through replay = 1.
        mLaunch {  _followReciteEnableFlow.emit(false) }

    }

    fun enableFollowReciteTrack() {
        mLaunch {   _followReciteEnableFlow.emit(true) }

    }

    fun enterContinueReadingMode() {
        // The mode before entering is saved in lastTrackMode, and exitContinueReadingMode restores
        // it.
        setCurrentTrackMode(TrackMode.CONTINUE_READING)
    }

    /** 跟读这个音轨，如同在跟读模式下点中它 */
    fun enterFollowEvaluation(trackInfo: TrackInfo?) {
        // A null track emits nothing, and the track mode is not changed here.
        trackInfo?.let { mLaunch { _followTrackClickFlow.emit(it) } }
    }

    fun enterFollowReadingMode() {
        setCurrentTrackMode(TrackMode.FOLLOW_READING)
    }

    fun enterReciteMode() {
        setCurrentTrackMode(TrackMode.RECITE)
    }

    fun enterRepeatReadingMode() {
        setCurrentTrackMode(TrackMode.REPEAT_READING)
    }



    fun exitContinueReadingMode() {
        // Goes back to the saved mode, or NORMAL when none was saved.
        setCurrentTrackMode(lastTrackMode?:TrackMode.NORMAL)
    }

    fun exitFollowReadingMode() {
        // Unlike the other exits, always returns to NORMAL regardless of lastTrackMode.
        setCurrentTrackMode(TrackMode.NORMAL)
    }

    fun exitReciteMode() {
        setCurrentTrackMode(lastTrackMode?:TrackMode.NORMAL)
    }

    fun exitRepeatReadingMode() {
        setCurrentTrackMode(lastTrackMode?:TrackMode.NORMAL)
    }

    fun getBookData() {
        mLaunch {
            // Each result from the repository is handled; the book is stored in the provider
            // before the emit, so collectors of bookFlow can read it through this ViewModel.
            bookRepo.getBookData(initRepo).collect { result ->
                bookDataProvider.magicBook = result.magicBook
                _bookFlow.emit(result)
                // A result without a book is still emitted on bookFlow, but produces no opened
                // report, page list or page index.
                if (result.magicBook != null) {
                    onBookOpened()
                    // the list goes out before the bookmarked index, so the pager has the page to show
                    _bookPageListFlow.emit(getBookPageList())
                    // Passing null lets page_no or the stored bookmark decide; false asks for a
                    // jump without smooth scrolling.
                    _pageIndexFlow.emit(Pair(getBookmarkIndex(null, getBookPageList()), false))
                }
            }
        }
    }

    // the property forms of the get/set functions here, as the components call them
    val bookPageList: List<BookPage> @JvmName("bookPageList") get() = getBookPageList()
    val currentBookPage: BookPage? @JvmName("currentBookPage") get() = getCurrentBookPage()
    val currentTrackMode: TrackMode @JvmName("currentTrackMode") get() = getCurrentTrackMode()
    val pDPSDKBookInfo: PdpSDKBookInfo? @JvmName("pDPSDKBookInfo") get() = getPDPSDKBookInfo()
    val repeatStartTrack: TrackInfo? @JvmName("repeatStartTrack") get() = getRepeatStartTrack()
    val repeatEndTrack: TrackInfo? @JvmName("repeatEndTrack") get() = getRepeatEndTrack()
    val isLandscape: Boolean @JvmName("isLandscapeValue") get() = isLandscape()
    /**
     * The setter writes only the provider, so it emits nothing on currentPlayTrackFlow;
     * innerSetCurrentPlayTrack is the emitting path.
     */
    var currentPlayTrack: TrackInfo?
        @JvmName("currentPlayTrack") get() = getCurrentPlayTrack()
        @JvmName("currentPlayTrack") set(value) = setCurrentPlayTrack(value)
    var showCatalogComponent: Boolean
        @JvmName("showCatalogComponent") get() = catalogVisibleFlow.value
        /**
         * Setting goes through setShowCatalogComponent, so the page-turning state is updated as
         * well.
         */
        @JvmName("showCatalogComponent") set(value) = setShowCatalogComponent(value)

    fun showCatalog() = setShowCatalogComponent(true)

    fun getBookPageList(): List<BookPage> {
        return bookDataProvider.bookPageList
    }

    fun getCurrentBookPage(): BookPage? {
        return bookDataProvider.getCurrentBookPage()
    }

    fun getCurrentPlayTrack(): TrackInfo? {
        return bookDataProvider.currentPlayTrack
    }
    fun getCurrentPlayVideo(): VideoInfo? {
        return bookDataProvider.currentPlayVideo
    }

    fun getZoomEnable(): Boolean = zoomEnableFlow.value

    /** The track whose translation goes with this element: the track itself, or the track a video belongs to */
    fun findTranslationIfExistInCurrentBook(elementInfo: BaseElementInfo): TrackInfo? =
        (elementInfo as? TrackInfo) ?: bookDataProvider.allTrackList?.firstOrNull { it.relatedVideoInfo == elementInfo }

    fun getCurrentTrackMode(): TrackMode {
        return _currentTrackModeFlow.value
    }

    fun getPDPSDKBookInfo(): PdpSDKBookInfo? {
        // 带上当前页 (横屏时还有右侧页)
        val page = getCurrentBookPage()
        // The left page is the current page and the right page is its spread partner; both are
        // null when no page is current, and each carries the audio id from getAudioIdWithBookPage.
        return initRepo.getPdpSDKBookInfo().apply {
            leftPage = page?.let { PdpPageInfo.create(it.pageNo, getAudioIdWithBookPage(it)) }
            rightPage = page?.spreadRightPage?.let { PdpPageInfo.create(it.pageNo, getAudioIdWithBookPage(it)) }
        }
    }

    suspend fun getPageTrackEvaluationFromDB(page: BookPage, trackMode: TrackMode): MutableList<EvaluationData> {
        // FOLLOW_READING and FOLLOW_EVALUATION read the same follow records; modes other than these and
        // RECITE get an empty list.
        if (trackMode == TrackMode.FOLLOW_EVALUATION||trackMode == TrackMode.FOLLOW_READING) {
            return getPageTrackFollowEvaluationFromDB(page)
        } else if (trackMode == TrackMode.RECITE) {
            return getPageTrackReciteEvaluationFromDB(page)
        } else {
            return mutableListOf()
        }
    }

    suspend fun getPageTrackFollowEvaluationFromDB(page: BookPage): MutableList<EvaluationData> {
        val bookId = initRepo.bookId ?: ""
        // FOLLOW_READING is always passed, so follow records are read the same way for both follow
        // modes; the provider's isFollowBeforePlay flag goes along to the repository.
        return bookRepo.getPageTrackEvaluationFromDB(TrackMode.FOLLOW_READING, page, bookId, bookDataProvider.isFollowBeforePlay).toMutableList()

    }

    suspend fun getPageTrackReciteEvaluationFromDB(page: BookPage): MutableList<EvaluationData> {
        val bookId = initRepo.bookId ?: ""
        return bookRepo.getPageTrackEvaluationFromDB(TrackMode.RECITE, page, bookId, bookDataProvider.isFollowBeforePlay).toMutableList()
    }
    fun getRepeatEndTrack(): TrackInfo? {
        // Null until a second track has been chosen for the repeat range.
        return repeatReadScopeTrackFlow.value?.second
    }
    fun getRepeatStartTrack(): TrackInfo? {
        return repeatReadScopeTrackFlow.value?.first
    }

    fun getSDKCallback(): PdpSDKCallback? {
        return initRepo.getSDKCallback()
    }

    suspend fun getTrackFollowEvaluationFromDB(trackInfoList: MutableList<TrackInfo>): MutableList<EvaluationData> {
        val bookId = initRepo.bookId ?: ""
        // Same as the page version, but for an explicit list of tracks.
        return bookRepo.getTrackEvaluationFromDB(TrackMode.FOLLOW_READING, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay).toMutableList()
    }

    suspend fun getTrackReciteEvaluationFromDB(trackInfoList: MutableList<TrackInfo>): MutableList<EvaluationData> {
        val bookId = initRepo.bookId ?: ""
        return bookRepo.getTrackEvaluationFromDB(TrackMode.RECITE, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay).toMutableList()
    }

    fun initBookData(intent: Intent) {
        // initRepo is filled first, then the provider's state from any earlier book is cleared
        // before getBookData runs.
        initRepo.initBookData(intent)
        bookDataProvider.reset()
    }

    fun isBuy(): Boolean {
        return initRepo.isBuy()
    }

    fun isLandscape(): Boolean {
        return _isLandscapeFlow.value
    }

    fun onBookClosed() {
        // Reports the close with the current page, then unregisters the provider from the default
        // EventBus.
        getPDPSDKBookInfo()?.let { pepBigDataService?.onBookClosed(it); getSDKCallback()?.bookClosed(it) }
        EventBus.getDefault().unregister(bookDataProvider)

    }

    fun reciteSelectedTrackInfo(isChecked: Boolean, trackInfo: TrackInfo) {
        mLaunch { _reciteCheckedTrackInfoFlow.emit(Pair(isChecked, trackInfo)) }
    }

    fun reciteState(reciteState: ReciteState) {
        mLaunch { _reciteStateFlow.emit(reciteState) }
    }

    fun removeComponent(component: IComponent) {
        mLaunch { _componentLifecycleFlow.emit(Pair(component, false)) }
    }

    fun removePageChangeListener(listener: BookPageChangeListener) {
        pageChangeListenerList.remove(listener)
    }

    fun restartEvaluation(isRestart: Boolean) {
        mLaunch { _restartEvaluationFlow.emit(isRestart) }
    }

    fun saveBookmark() {
        // bookId and page are read before the coroutine starts, so the page saved is the one
        // current at call time even if the page changes before it runs.
        val bookId = initRepo.bookId ?: ""
        val bookPage = getCurrentBookPage()
        mLaunch { bookRepo.saveBookmark(bookId, bookPage) }
    }

    fun saveTrackFollowEvaluationToDB(page: BookPage, trackInfo: TrackInfo, data: EvaluationData) {
        val bookId = initRepo.bookId ?: ""
        // The id and page_id are captured now; the write runs inside mLaunch.
        mLaunch { bookRepo.saveTrackFollowEvaluationToDB(bookId, page.page_id, trackInfo, data) }
    }

    fun saveTrackReciteEvaluationToDB(page: BookPage, trackInfo: TrackInfo, data: EvaluationData) {
        val bookId = initRepo.bookId ?: ""
        mLaunch { bookRepo.saveTrackReciteEvaluationToDB(bookId, page.page_id, trackInfo, data) }
    }

    fun sendReaderSettingEvent(event: ReaderSettingEvent) {
        mLaunch { _readerSettingEventFlow.emit(event) }
    }

    fun setCurrentPlayTrack(trackInfo: TrackInfo?) {
        // Writes only the provider; onBookPageChange uses this with null to clear the track.
        bookDataProvider.currentPlayTrack = trackInfo
    }
    fun setCurrentPlayVideo(videoInfo: VideoInfo?) {
        bookDataProvider.currentPlayVideo = videoInfo
    }

    /** Records the start or end of the range played in repeat mode */
    fun setRepeatStartOrEndTrack(track: TrackInfo?) {
        // Ignored outside REPEAT_READING.
        if (getCurrentTrackMode() != TrackMode.REPEAT_READING)
            return
        // Null clears the whole range.
        if (track == null) {
            mLaunch { _repeatReadScopeTrackFlow.emit(null) }
        } else if (repeatReadScopeTrackFlow.value == null) {
            // The first pick becomes the start, with no end yet.
            mLaunch { _repeatReadScopeTrackFlow.emit(Pair<TrackInfo, TrackInfo?>(track,null)) }
        } else if ((repeatReadScopeTrackFlow.value?.first?.startRunningTime ?: 0) < track.startRunningTime) {

            mLaunch {  _repeatReadScopeTrackFlow.emit(Pair<TrackInfo, TrackInfo?>(repeatReadScopeTrackFlow.value!!.first, track)) }
        } else {
            mLaunch {  _repeatReadScopeTrackFlow.emit(Pair<TrackInfo, TrackInfo?>(track, repeatReadScopeTrackFlow.value!!.first)) }
        }
    }

    fun setShowCatalogComponent(show: Boolean) {
        mLaunch {   _catalogVisibleFlow.emit(show) }
        // Follows the catalog change so page turning is blocked while the catalog is shown.
        updatePageTurningState()
    }

    fun showOrHideCatalogComponent() {
        setShowCatalogComponent(!catalogVisibleFlow.value)

    }

    fun showTrackEvaluationResult(trackInfo: TrackInfo) {
        // Shown only when the track reports a result and a view is attached to it.
        if (trackInfo.showResult()) {
            trackInfo.trackInfoView?.showResultLayout(trackInfo)
        }
    }

    fun swiperToNextPage() {
        mLaunch {   _requirePageTurningFlow.emit(Pair(BookSDKButtonType.PDP_BUTTON_NEXT_PAGE,false)) }
    }

    fun swiperToPreviousPage() {
        mLaunch {   _requirePageTurningFlow.emit(Pair(BookSDKButtonType.PDP_BUTTON_PREVIOUS_PAGE,false)) }

    }

    fun trackContainerEmptyClick() {
         mLaunch { _trackContainerEmptyClickFlow.emit(true) }
    }

    fun updateBookPageList() {
        // Re-emits the provider's current list; with replay = 1 later collectors get it too.
        mLaunch {   _bookPageListFlow.emit(getBookPageList()) }
    }

    fun updateEvaluationTrack(trackInfo: TrackInfo) {
        mLaunch {
            _updateEvaluationTrackFlow.emit(trackInfo)
        }
    }

    fun updateOrientation(isLandscape: Boolean) {
        // Set first so isLandscape() returns the new value from here on.
        _isLandscapeFlow.value = isLandscape
        // Marks the page change that the rotation causes, so onBookPageChange keeps the playing
        // track; it is cleared 500 ms after that change.
        bookDataProvider.isOrientationChangePageIndex = true
        bookDataProvider.arrangePageTracks(isLandscape)
        // refresh the page turning state while a track is playing
        getCurrentPlayTrack()?.let {
            updatePageTurningState()
        }
    }

    // 跟读播放点读单元时 PdpFollowComponent 报来的播放状态; 本阅读器没有单元视频的视图, 无事可做
    fun setForcePlayVideo(force: Boolean) {}
    fun beforeStartPlayTrack() {}
    fun showTrackVideo() {}

    /** 跟读时原音播放失败 */
    fun evaluationError(error: Exception) {
        // The error is only logged; nothing is emitted or rethrown, so playback handling goes on
        // as before.
        NBLog.e(initRepo.engineType?.printerType(), "BookVM", "跟读音频播放失败: ${error.message}")
    }
}
