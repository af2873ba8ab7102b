package com.jaltalor.xuewangketang.data.bean

/**
 * 阿里同步点读: the book that the caller hands over as the "data" extra (JSON). Missing fields keep
 * these defaults.
 */
class AliReadInfo(
    /**
     * 教材编号
     */
    var bookIsbn: String? = null,
    /**
     * 用户token
     */
    var token: String? = null,
    /**
     * 是否显示二维码按钮
     */
    var icon: Boolean = false,
    /**
     * 阿里点读页面地址
     */
    var url: String? = null,
    /**
     * 上传历史的页码（地址中的ordinal）
     */
    var page: Int = 0,
    var gradeName: String? = null,
    var subjectName: String? = null,
    /**
     * 章节id
     */
    var mid: String? = null,
    var bizType: String? = null,
)
