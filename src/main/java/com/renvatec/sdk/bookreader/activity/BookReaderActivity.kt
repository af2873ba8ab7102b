/*
 * Runs the book reader screen: a ViewPager2 of pages fed by BookReaderAdapter, with a BookVM whose
 * flows drive the page list, page index, page turning and playback. onCreate stores a weak static
 * reference, locks the orientation, then sets up the delegates, the pager, the data load and the
 * flow collectors in that order. Each bookFlow emission gives the book id to both players, hands
 * the book to the provider, rebuilds the page list and reports success or failure to the SDK
 * callback. The top-level extensions pick the log printer for a context or a topic string.
 */
package com.renvatec.sdk.bookreader.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.adapter.BookReaderAdapter
import com.renvatec.sdk.bookreader.controller.BookControllerImpl
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.BookSDKButtonType
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.bookreader.delegate.IReaderSettingEvent
import com.renvatec.sdk.bookreader.delegate.IReadingHelper
import com.renvatec.sdk.bookreader.delegate.ReaderSettingEventDelegate
import com.renvatec.sdk.bookreader.delegate.ReadingHelperDelegate
import com.renvatec.sdk.bookreader.dialog.BookReaderFailDialog
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.emitUpdateOrientation
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.UploadLogControl
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.sound_pool.SoundPoolDelegate
import com.renvatec.sdk.nb_tools.sound_pool.SoundPoolInterface
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.reader.databinding.ActivityBookReaderBinding
import com.valletix.sdk.evaluate.EngineInitCallback
import com.valletix.sdk.evaluate.EvaluationManager
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig
import com.valletix.sdk.evaluate.data.EvaluationServerType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

/**
 * True for the current reader activity, for any SDKCloseReceiver, or for the activity that
 * SDKCloseReceiver reports.
 */
inline val Context.isRj: Boolean
    get() {
        return this == BookReaderActivity.getActivity() || this is SDKCloseReceiver || this == SDKCloseReceiver.getActivity()
    }

/**
 * The reader activity chooses by engine type, an SDKCloseReceiver is always PDP_RJ, and every
 * other context is PDP.
 */
inline fun Context.printerType(): PrinterType {
    return when (this) {
        is BookReaderActivity -> this.printerType
        is SDKCloseReceiver -> PrinterType.PDP_RJ
        else -> PrinterType.PDP
    }
}

/**
 * Only the listed topic and action constants map to PDP_RJ; any other string maps to PDP.
 */
inline fun String.printerType(): PrinterType {
    return when (this) {
        RJConstants.TOPIC_PAGE_ACTIVITY, RJConstants.TOPIC_PAGE_HOME,
        RJConstants.TOPIC_CLOSE_BYTE_BROADCAST, RJConstants.ACTION_FINISH_SDK,
        RJConstants.ACTION_OPEN_BOOK -> PrinterType.PDP_RJ
        else -> PrinterType.PDP
    }
}

/**
 * The reading helper, the setting events and the sound pool are delegated; onCreate calls
 * initReadingHelper and registerReaderSettingEvent on those delegates.
 */
class BookReaderActivity :
    AppCompatActivity(),
    IReadingHelper by ReadingHelperDelegate(),
    IReaderSettingEvent by ReaderSettingEventDelegate(),
    SoundPoolInterface by SoundPoolDelegate() {
    private val TAG = "BookReaderActivity"
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityBookReaderBinding by lazy { ActivityBookReaderBinding.inflate(layoutInflater) }
    val adapter: BookReaderAdapter by lazy { BookReaderAdapter(this) }
    val viewModel: BookVM by viewModels()
    /**
     * bookVM and bookViewModel are two names for the same viewModel instance.
     */
    val bookVM: BookVM get() = viewModel
    val bookViewModel: BookVM get() = viewModel

    //图书提供者 (one for the whole screen: the view model's)
    val bookDataProvider: BookDataProvider get() = viewModel.bookDataProvider

    // 日志输出位置: 人教 SDK 打开的书记在 PDP_RJ
    val printerType: PrinterType
        get() = if (viewModel.initRepo.engineType == EngineType.ENGINE_SDK_RENJIAO) PrinterType.PDP_RJ else PrinterType.PDP

    val repeatReadingHelper @JvmName("repeatReadingHelper") get() = getRepeatReadingHelper()

    //评测管理
    val evaluationManager: EvaluationManager by lazy {
        //配置初始化评测引擎参数
        val evaluationCoreType = if (viewModel.initRepo.subject.isEnglish()
        ) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        // Built on first use, so initRepo and the provider's bookId must already hold the book. An
        // English subject selects ENGLISH_SENTENCE with the AUTO server, and any other subject
        // selects CHINESE_SENT with CLOUD. The signature is computed from the same userId, bookId,
        // core name and server name that the config carries.
        val serverType = if (viewModel.initRepo.subject.isEnglish()
        ) EvaluationServerType.AUTO else EvaluationServerType.CLOUD
        EvaluationManager(
            this,
            EvaluationEngineConfig.Builder()
                .userId(PdpSDKManager.config.userId)//用户id 必传
                .engineType(viewModel.initRepo.engineType)//评测引擎类型   必传
                .bookId(bookDataProvider.bookId)//指定当前书籍id
                .file(File(NBFile.getSDKBaseDir(this), "eval"))//指定资源所在目录  必传
                .serverType(serverType)
                .evalType(evaluationCoreType)
                .engineInitCallback(object : EngineInitCallback {
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {

                    }
                })
                .sign(
                    EvaluationUtil.signEngine(
                        userId = PdpSDKManager.config.userId,
                        instanceId = bookDataProvider.bookId,//绑定instaceId
                        coreType = evaluationCoreType.name,//评测内核   必传
                        cloudType = serverType.name,//云类型
                    )
                )//授权码  必传
                .build()
        )
    }

    /**
     * normalPlayer serves repeat reading through playUnitVideo and stopVideo, while player follows
     * the view model's current track and video flows. Both receive the book id from bookFlow and
     * are released in onDestroy.
     */
    val normalPlayer: NBPlayer by lazy {
        NBPlayer(this).apply {
            bookId = ""
            order = 1
            isOfflineModel = false
        }
    }
    val player: NBPlayer by lazy {
        NBPlayer(this).apply {
            bookId = ""
            order = 1
            isOfflineModel = false
        }
    }
    /**
     * Holds a requestedOrientation value; it is set in onCreate, replaced on every configuration
     * change, and restored in onStop.
     */
    private var initOrientation: Int? = null
    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only if it still points to this instance, so a newer reader
        // activity registered in the meantime keeps its own.
        if (getActivity() === this) activityRef = null
        // Removing the adapter makes the pager detach it, which calls the adapter's
        // onDetachedFromRecyclerView and disconnects its network observer.
        binding.viewpage2.adapter = null
        // The view model is told the book closed before the players are released.
        viewModel.onBookClosed()
        UploadLogControl.getInstance().upload(isRj)
        normalPlayer.release()
        player.release()
    }

    /**
     * 播放当前书籍目录下的音效
     * @param name 表示播放的音效名称，可包含任意字符。
     * @param loop 表示音频的循环次数，当loop为-1时，表示循环播放，当loop为0时，表示不循环播放。
     */
    fun playBookSound(name: String, loop: Int = 0) {
        // Sounds are looked up under the book id, e.g. bookId "123" and name "turn.mp3" give
        // "123/turn.mp3".
        playSound("${bookDataProvider.bookId}/$name", loop)
    }

    /**
     * 获取适配器对象
     * @return BookReaderAdapter 适配器对象
     */
    /**
     * 获取图书数据提供者
     * @return BookDataProvider
     */
    internal fun getBinding() = binding

    /**
     * 获取组件容器
     */
    fun componentContainer(): ComponentContainer = binding.componentContainer

    /**
     * Replaces whatever orientation is requested, including the unspecified one set by
     * enableOrientation, with the last recorded fixed orientation.
     */
    override fun onStop() {
        super.onStop()
        initOrientation()
    }

    // 刘海屏: 顶部让出的距离与其下的可用高度 (没有刘海时为 0 与整个窗口高度)
    fun getCutoutTop(isLandscape: Boolean): Int =
        if (isLandscape) 0 else window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0

    /**
     * The window height minus the top cutout inset, e.g. 2400 - 80 = 2320 in portrait. In
     * landscape, or when no insets are available yet, it is the full decor view height.
     */
    val cutoutHeight: Int
        get() = window.decorView.height - getCutoutTop(viewModel.isLandscape())

    // 跟读播放一个点读单元: 有视频时播视频, 否则播音频
    fun playUnitVideo(trackInfo: TrackInfo) {
        // A related video wins over the track's audio; a null URL is passed on as an empty string.
        val video = trackInfo.relatedVideoInfo
        if (video != null) normalPlayer.playVideo(video.video_url.orEmpty(), true)
        else normalPlayer.playAudio(trackInfo.track_url.orEmpty(), true)
    }

    fun stopVideo() = normalPlayer.stop()

    /**
     * 禁用方向变更
     */
    fun disableOrientation() {
        // LOCKED keeps the orientation the screen is currently in.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    /**
     * 启用方向变更
     */
    fun enableOrientation() {
        // UNSPECIFIED lets the system choose the orientation again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * 重置屏幕方向为初始状态
     *
     * 当初始化屏幕方向不为空时，将屏幕方向固定为初始化屏幕方向；
     * 当初始化屏幕方向为空时，将屏幕方向固定为当前屏幕方向。
     */
    private fun initOrientation() {
        // onCreate always sets initOrientation, so the fallback to the current configuration only
        // matters if it were still null.
        if (initOrientation != null) {
            requestedOrientation = initOrientation!!
        } else {
            requestedOrientation = toScreenOrientation(resources.configuration.orientation)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Remembers the new orientation as a fixed value so that onStop pins the screen to it.
        initOrientation = toScreenOrientation(newConfig.orientation)
        // 横竖屏切换: 重排页面并告诉使用方
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        viewModel.updateOrientation(isLandscape)
        // The SDK callback is told only when book info exists; the view model is updated in either
        // case.
        viewModel.getPDPSDKBookInfo()?.let { viewModel.getSDKCallback()?.onOrientationChanged(isLandscape, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference, so the static companion field does not keep a destroyed activity
        // alive.
        activityRef = WeakReference(this)
        // The starting orientation is recorded before locking, so onStop has a fixed value to
        // restore.
        initOrientation = toScreenOrientation(resources.configuration.orientation)
        disableOrientation()
        setContentView(binding.root)
        // 页面列表与组件按打开时的方向排布
        lifecycleScope.launch { viewModel.emitUpdateOrientation(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) }
        initReadingHelper(this)
        registerReaderSettingEvent(this)
        // The adapter is attached before the collectors start, so page lists from bookPageListFlow
        // go straight to the pager.
        initViewPage()
        initData()
        initFlowObserver()
    }

    fun handlerBookNotBuyEvent(bookPage: BookPage? = null) {
    }

    private fun initData() {
        // The provider must be initialised before getBookData, because the fetch and the
        // evaluation manager read its book id.
        bookDataProvider.init(this)// 初始化BookDataProvider并解析启动参数
        viewModel.getBookData()//获取书本数据
    }

    private fun initFlowObserver() {
        //监听magicbook数据变更
        lifecycleScope.launch {
            // The collector suspends in bookReaderLoadSuccessCallback, including its 500 ms delay,
            // so the next bookFlow emission waits until the callbacks have run.
            viewModel.bookFlow.collect { flow ->
                //书籍播放器设置
                player.bookId = flow.magicBook?.bookinfo?.bookId//设置当前播放对象的bookId
                normalPlayer.bookId = flow.magicBook?.bookinfo?.bookId//设置当前播放对象的bookId
                bookDataProvider.magicBook = flow.magicBook
                //更新适配器列表
                viewModel.updateBookPageList()

                //回调
                bookReaderLoadSuccessCallback(flow)
            }
        }
        //监听具体单个页面的数据
        lifecycleScope.launch {
            viewModel.bookPageListFlow.collect { bookPages ->
                //更新适配器数据
                adapter.setDataList(bookPages)
                // The progress view is hidden on the first list delivered, even if that list is
                // empty.
                binding.llProgress.gone()
            }
        }
        //监听当前的页面索引变化
        lifecycleScope.launch {
            viewModel.pageIndexFlow.collect { flow ->
                val pageIndex = flow.first
                val smooth = flow.second
                val itemCount = adapter.getItemCount()
                // Out-of-range indices are dropped, e.g. index 10 with 10 items, as is any index
                // that arrives before a page list.
                if (pageIndex >= 0 && pageIndex < itemCount) {
                    binding.viewpage2.setCurrentItem(pageIndex, smooth)
                }
            }
        }
        //监听翻页按钮 (上一页/下一页)
        lifecycleScope.launch {
            viewModel.requirePageTurningFlow.collect { (button, smooth) ->
                val step = if (button == BookSDKButtonType.PDP_BUTTON_NEXT_PAGE) 1 else -1
                viewModel.jumpSpecificPageIndex(binding.viewpage2.currentItem + step, smooth)
            }
        }
        //监听控制滚动是否可用
        lifecycleScope.launch {
            // The emitted value is not read: every emission switches horizontal swiping on.
            viewModel.allowPageTurningFlow.collect {
                enableViewPagerScroll()
            }
        }
        //监听音频播放地址变更
        lifecycleScope.launch {
            // Both the audio and video collectors drive the same player, so a null on either flow
            // stops whatever that player is currently playing.
            viewModel.currentPlayTrackFlow.collect { trackInfo ->
                if (trackInfo == null) {
                    player.stop()
                } else {
                    player.playAudio(trackInfo.track_url.orEmpty(), true)
                }
            }
        }
        //监听视频播放地址变更
        lifecycleScope.launch {
            viewModel.currentPlayVideoFlow.collect { videoInfo ->
                if (videoInfo == null) {
                    player.stop()
                } else {
                    player.playVideo(videoInfo.video_url.orEmpty(), true)
                }
            }
        }
    }

    /**
     * 启用 ViewPager 的滚动功能。
     */
    internal fun enableViewPagerScroll() {
        binding.viewpage2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewpage2.isUserInputEnabled = true
    }

    /**
     * 书籍渲染回调
     */
    internal suspend fun bookReaderLoadSuccessCallback(flow: RequestMagicBookResult) {
        //延迟显示
        delay(500)

        //回调告诉使用方加载结果
        val pdpSDKBookInfo = viewModel.getPDPSDKBookInfo() ?: PdpSDKBookInfo()

        val sdkCallback = viewModel.getSDKCallback()

        // The controller is always handed over first, with an empty PdpSDKBookInfo if the view
        // model has none; then exactly one of the fail or success callbacks follows.
        sdkCallback?.bookControllerCallback(pdpSDKBookInfo, BookControllerImpl(this))
        if (flow.error != null) {
            // A failed load shows a dialog and reports the error; the activity stays open.
            BookReaderFailDialog(
                this,
                "打开失败，请退出检查网络后重试"
            ).show()
            sdkCallback?.onReaderLoadFail(flow.error)
        } else {
            sdkCallback?.onReaderLoadSuccess(pdpSDKBookInfo)
        }
    }

    // 初始化 ViewPager
    private fun initViewPage() {
        binding.viewpage2.adapter = adapter
        binding.viewpage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The pager position is passed on unchanged; in landscape it indexes spreads
                // rather than single pages.
                viewModel.onBookPageChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    // Configuration.orientation (1 portrait, 2 landscape) as a requestedOrientation value
    private fun toScreenOrientation(orientation: Int): Int =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    companion object {
        /**
         * The reader currently open, as recorded by onCreate and cleared by onDestroy.
         */
        private var activityRef: WeakReference<BookReaderActivity>? = null

        // 当前的阅读页
        fun getActivity(): BookReaderActivity? = activityRef?.get()

        /**
         * Does nothing when no reader activity is recorded or it has already been collected.
         */
        fun finishReaderActivity() {
            getActivity()?.finish()
        }
    }
}
