/*
 * Body sent by ApiService.saveHistory recording the grade, subject, book and chapter in use.
 * Defaults are type 3, a fixed project name, progress "1", and empty strings for the other fields.
 */
package com.jaltalor.xuewangketang.data.bean

class SaveHistoryBean (
    var type: Int=3,
    /**
     * 项目
     */
    var projectName: String = "xuewangketang-app",
    /**
     * 年级
     */
    var gradeName: String? = "",
    /**
     * 学科
     */
    var subjectName: String? = "",
    /**
     * 使用的bookIsbn
     */
    var bookIsbn: String? = "",
    /**
     * 使用的章节id
     */
    var mid: String? = "",
    var bizType: String? = "",
    var bizSecType: String? = "",
    /**
     * 回显进度
     */
    var bizProgress: String? = "1",
    /**
     * 标题
     */
    var bizMark: String? = "",
)
