/*
 * Maps a lesson category string to a BookSubject by substring test. Math is checked first, so a
 * category naming both math and Chinese yields MATH.
 */
package com.renvatec.sdk.bookreader.data

object SubjectHelper {
    /**
     * 数学、语文按名称识别，其余学科按英语处理
     */
    fun getBookSubject(category_lesson: String): BookSubject {
        return when {
            category_lesson.contains("数学") -> BookSubject.MATH
            category_lesson.contains("语文") -> BookSubject.CHINESE
            else -> BookSubject.ENGLISH
        }
    }
}
