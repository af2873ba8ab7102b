/*
 * Names three book subjects; isEnglish also treats null as English.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 书籍学科
 */
enum class BookSubject {
    CHINESE,
    MATH,
    ENGLISH
}

// 判断书籍是否为英语学科；学科未知时按英语处理
fun BookSubject?.isEnglish():Boolean = this == null || this == BookSubject.ENGLISH
