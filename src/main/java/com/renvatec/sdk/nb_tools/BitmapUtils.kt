/*
 * Reports whether a Bitmap is usable: not recycled and with a positive width and height.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Bitmap

fun Bitmap.isValid(): Boolean {
    return !isRecycled && width > 0 && height > 0
}
