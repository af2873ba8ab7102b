package com.renvatec.sdk.bookreader.repository

import android.content.Intent
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.PdpInitConfig

/**
 * Launch data for one book; most values are read through native getters, not stored here.
 */
class BookInitRepository {
    var bookId: String? = null // 绘本ID
    /**
     * Each getter calls into native code on every access; nothing is cached.
     */
    val jsonUrl: String? // 绘本内容JSON
        get() = JniLib1737531201.cL(this, 563) as String?
    val engineType: String? // 评测引擎类型
        get() = JniLib1737531201.cL(this, 562) as String?
    val pdpConfig: PdpInitConfig? // 初始化信息配置
        get() = JniLib1737531201.cL(this, 564) as PdpInitConfig?
    val subject: BookSubject? // 绘本学科
        get() = JniLib1737531201.cL(this, 565) as BookSubject?
    var category: String? = null // 绘本类别
    var page_no: String? = null // 页码
    var page_id: String? = null // 页面ID
    var bookInitializeBean: BookInitialize? = null // 绘本初始化信息

    /**
     * Read again on each access, so two reads may return different lists.
     */
    val syncStudyUnitList: List<Int>? // 智能伴学单元
        get() = JniLib1737531201.cL(this, 568) as List<Int>?

    val syncStudyExpPageList: List<Int>? // 智能伴学体验页码
        get() = JniLib1737531201.cL(this, 566) as List<Int>?

    val syncStudyInitFinishPageList: List<String>? // 智能伴学有数据的页面ID
        get() = JniLib1737531201.cL(this, 567) as List<String>?

    val engineInfo: EngineInfo? // 引擎信息
        get() = JniLib1737531201.cL(this, 561) as EngineInfo?

    // 埋点基础属性
    private val bookTrackBaseProperty: HashMap<String, Any> by lazy(BookTrackBaseInitializer(this))

    // 初始化入口
    fun initData(extra: Intent?) {
        JniLib1737531201.cV(this, extra, 569)
    }

    // 刷新书的权限
    fun refreshBookAuth(bookInitializeBean: BookInitialize?) {
        // A null BookInitialize is passed through unchanged.
        JniLib1737531201.cV(this, bookInitializeBean, 572)
    }


    // 是否有读本权限
    fun isBuy(): Boolean {
        return JniLib1737531201.cZ(this, 570)
    }

    /**
     * 判断是否是智能伴学
     * */
    fun isSyncStudy(): Boolean {
        return JniLib1737531201.cZ(this, 571)
    }

    /**
     * Runs last, after bookId and the other fields are set to null.
     */
    init {
        JniLib1737531201.cV(this, 573)
    }
}
