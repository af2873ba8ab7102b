/*
 * Reads the reader's launch intent into the book id, the target page and the book's initialization
 * data. Engine, subject, category and purchase state are derived from that data. initData must run
 * before anything else is read; until then these values are null or false.
 */
package com.renvatec.sdk.bookreader.repository

import android.content.Intent
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.SubjectHelper
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.moshi.fromJson
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.PdpInitConfig

class BookInitRepository {
    var bookId: String? = null // 绘本ID
    /**
     * Each getter reads the launch data again on every access; nothing is cached.
     */
    val jsonUrl: String? // 绘本内容JSON
        get() = bookInitializeBean?.json_url
    val engineType: String? // 评测引擎类型
        get() = engineInfo?.engineType
    val pdpConfig: PdpInitConfig? // 初始化信息配置
        get() = null
    val subject: BookSubject? // 绘本学科
        get() = category?.let { SubjectHelper.getBookSubject(it) }
    var category: String? = null // 绘本类别
    var page_no: String? = null // 页码
    var page_id: String? = null // 页面ID
    var bookInitializeBean: BookInitialize? = null // 绘本初始化信息

    val syncStudyUnitList: List<Int>? // 智能伴学单元
        get() = null

    val syncStudyExpPageList: List<Int>? // 智能伴学体验页码
        get() = null

    val syncStudyInitFinishPageList: List<String>? // 智能伴学有数据的页面ID
        get() = null

    val engineInfo: EngineInfo? // 引擎信息
        get() = bookInitializeBean?.engine_info

    // 埋点基础属性
    private val bookTrackBaseProperty: HashMap<String, Any> by lazy(BookTrackBaseInitializer(this))

    // 初始化入口
    fun initData(extra: Intent?) {
        bookId = extra?.getStringExtra("book_id")
        // A missing init_info extra leaves the bean null.
        bookInitializeBean = extra?.getStringExtra("init_info")?.let { fromJson<BookInitialize>(it) }
        page_no = extra?.getStringExtra("page_no")
        page_id = extra?.getStringExtra("page_id")
        // Must follow the bean assignment, because engineInfo reads the bean.
        category = engineInfo?.category_lesson
    }

    fun initBookData(extra: Intent?) = initData(extra)

    fun getSDKCallback(): PdpSDKCallback? = PdpSDKManager.config.sdkCallback

    /**
     * A null bookId becomes an empty string; isBuy is read when this is called.
     */
    fun getPdpSDKBookInfo(): PdpSDKBookInfo = PdpSDKBookInfo(
        bookId = bookId ?: "",
        categoryLesson = category,
        isBuy = isBuy()
    )

    // 刷新书的权限
    fun refreshBookAuth(bookInitializeBean: BookInitialize?) {
        // Replaces the whole bean, so jsonUrl and engineInfo change too, while category keeps the
        // value set by initData.
        this.bookInitializeBean = bookInitializeBean
    }


    // 是否有读本权限
    fun isBuy(): Boolean {
        // False when there is no init data or engine info.
        return engineInfo?.isBuy ?: false
    }

    /**
     * 判断是否是智能伴学
     * */
    fun isSyncStudy(): Boolean {
        return !syncStudyUnitList.isNullOrEmpty()
    }

    /** 课程 id：打开参数里没有它 */
    val courseId: String? = null
}
