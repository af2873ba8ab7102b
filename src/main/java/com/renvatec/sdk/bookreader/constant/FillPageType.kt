/*
 * Enumerates page kinds with two predicates: one true only for START, one for MIDDLE or END;
 * IMAGE_TYPE satisfies neither.
 */
package com.renvatec.sdk.bookreader.constant

/**
 * 填充页类型：章节开始、章节结束、全书结束；IMAGE_TYPE 为普通书页图片
 */
enum class FillPageType {
    START,
    MIDDLE,
    END,
    IMAGE_TYPE
}

fun FillPageType.isMiddleOrEnd(): Boolean {
    return this == FillPageType.MIDDLE || this == FillPageType.END
}

fun FillPageType.isStartPage(): Boolean {
    return this == FillPageType.START
}
