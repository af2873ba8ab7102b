package com.jaltalor.xuewangketang.data.network.bean

/**
 * oaid 信息
 */
data class OaidBean(
    var fileName: String,
    var showName: String,
    var type: String,
    var format: String,
    var path: String,
    var pidPath: String,
    var url: String,
    var size: Long,
    var duration: Long,
    var parentId: Long,
    var thumbUrl: String,
    var contentMd5:String,
    var createTime: String,
    var updateTime: String,
)
