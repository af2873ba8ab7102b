/*
 * Applies the reader's saved settings to a BookReaderActivity and applies them again whenever the
 * view model's setting-event flow emits. registerReaderSettingEvent stores the activity, which
 * every other method and the lazy view model need, starts collecting the flow in the activity's
 * lifecycle scope, then applies all four settings at once. Each event only says which setting
 * changed; the value itself is read again from BookPreference.
 */
package com.renvatec.sdk.bookreader.delegate

import android.view.ViewGroup
import androidx.core.view.get
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.preference.BookPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.viewmodel.BookVM

class ReaderSettingEventDelegate : IReaderSettingEvent {



    private lateinit var viewModelDelegate: Lazy<BookVM>
    internal lateinit var activity: BookReaderActivity
    internal val viewModel: BookVM get() = viewModelDelegate.value

    init {
        viewModelDelegate = lazy(ReaderSettingEventViewModelLambda(this))
    }

    /**
     * Event types other than these four are ignored.
     */
    internal fun readerSettingEvent(event: ReaderSettingEvent) {
        when (event) {
            is SettingPlaySpeed -> updatePlayerSpeed()
            is SettingTranslate -> updateShowTranslate()
            is SettingProtectEyesight -> updateProtectEyesightSetting()
            is SettingFollowBeforePlay -> updateFollowPlayTrack()
            else -> {}
        }
    }

    private fun updateFollowPlayTrack() {
        viewModel.bookDataProvider.isFollowBeforePlay =
            BookPreference.getSettingSwitchStatus(SettingFollowBeforePlay.KEY, SettingFollowBeforePlay.DEFAULT_VALUE)
    }

    private fun updatePlayerSpeed() {
        activity.player.setSpeed(BookPreference.getPlaySpeed())
    }

    private fun updateProtectEyesightSetting() {
        // Removing any existing overlay first stops repeated events from stacking overlays, and
        // turning the setting off simply leaves it removed.
        removeProtectEyesightView()
        if (BookPreference.getSettingSwitchStatus(SettingProtectEyesight.KEY, SettingProtectEyesight.DEFAULT_VALUE)) {
            // 护眼: 整屏盖一层不挡触摸的暖色
            activity.addContentView(View(activity).apply {
                // removeProtectEyesightView finds the overlay by this tag, so both places must use
                // the same string.
                tag = "ProtectEyesight"
                setBackgroundColor(Color.argb(0x33, 0xFF, 0xA0, 0x00))
                isClickable = false
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun updateShowTranslate() {
        viewModel.bookDataProvider.isShowTranslate =
            BookPreference.getSettingSwitchStatus(SettingTranslate.KEY, SettingTranslate.DEFAULT_VALUE)
    }

    override fun registerReaderSettingEvent(activity: BookReaderActivity) {
        this.activity = activity
        // The collection ends no later than the cancellation of the activity's lifecycle scope.
        // launch returns at once, and the saved settings below are applied without waiting for any
        // event.
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(block = RegisterReaderSettingEventLambda(this, null) as suspend CoroutineScope.() -> Unit)
        // 打开时应用已保存的设置
        updatePlayerSpeed()
        updateShowTranslate()
        updateFollowPlayTrack()
        updateProtectEyesightSetting()
    }

        private fun removeProtectEyesightView() {
        val contentView =
            activity.findViewById<ViewGroup>(android.R.id.content)
        for (i in 0 until contentView.childCount) {
            val child = contentView.get(i)
            // 检查 child 是否为你需要删除的 View
            if (child.tag == "ProtectEyesight") {
                // 如果找到需要删除的 View，从 ViewGroup 中移除它
                contentView.removeView(child)
                // Stopping at the first tagged child also avoids reading indices after the removal
                // has shifted them.
                break
            }
        }
    }
}
