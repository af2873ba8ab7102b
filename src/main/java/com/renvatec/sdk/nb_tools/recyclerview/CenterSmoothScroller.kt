/*
 * Moves the target's centre onto the box centre and ignores the snap preference; e.g. box 0–1000
 * and view 1200–1400 give 500 − 1300 = −800.
 */
package com.renvatec.sdk.nb_tools.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动到目标项并使其居中
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
}
