package com.renvatec.sdk.bookreader.constant

/**
 * START is excluded: only MIDDLE and END return true.
 */
fun FillPageType.isMiddleOrEnd(): Boolean {
    return this == FillPageType.MIDDLE || this == FillPageType.END
}

fun FillPageType.isStartPage(): Boolean {
    return this == FillPageType.START
}
