package com.renvatec.sdk.bookreader.delegate

import android.view.ViewGroup
import androidx.core.view.get
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.viewmodel.BookVM

class ReaderSettingEventDelegate : IReaderSettingEvent {



    private lateinit var viewModelDelegate: Lazy<BookVM>
    private lateinit var activity: BookReaderActivity
    private val viewModel: BookVM get() = JniLib1737531201.cL(this, 383) as BookVM

    init {
        JniLib1737531201.cV(this, 382)
    }

    internal fun readerSettingEvent(event: ReaderSettingEvent) {
        JniLib1737531201.cV(this, event, 384)
    }

    private fun updateFollowPlayTrack() {
        JniLib1737531201.cV(this, 385)
    }

    private fun updatePlayerSpeed() {
        JniLib1737531201.cV(this, 386)
    }

    private fun updateProtectEyesightSetting() {
        JniLib1737531201.cV(this, 387)
    }

    private fun updateShowTranslate() {
        JniLib1737531201.cV(this, 388)
    }

    override fun registerReaderSettingEvent(activity: BookReaderActivity) {
        JniLib1737531201.cV(this, activity, 381)
    }

        /**
         * Removes at most one view: the first direct child of the content view whose tag equals
         * "ProtectEyesight".
         */
        private fun removeProtectEyesightView() {
        val contentView =
            activity.findViewById<ViewGroup>(android.R.id.content)
        // Only direct children are checked. Breaking right after removeView also avoids walking
        // indices that have just shifted.
        for (i in 0 until contentView.childCount) {
            val child = contentView.get(i)
            // 检查 child 是否为你需要删除的 View
            if (child.tag == "ProtectEyesight") {
                // 如果找到需要删除的 View，从 ViewGroup 中移除它
                contentView.removeView(child)
                break
            }
        }
    }
}
