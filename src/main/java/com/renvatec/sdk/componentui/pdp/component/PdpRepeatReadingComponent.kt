/*
 * Overlays the repeat-reading controls on the book reader: a hint that guides the user to pick a
 * start and then an end position, a play/pause toggle, and catalog and quit buttons. initView
 * wires the clicks and starts three collectors, on the view model and on the activity's
 * repeat-reading helper. Their emissions switch the flag animation, the hint and the play button,
 * and a NORMAL track mode hides the component and then removes it. show and hide slide the panels
 * through the delegate, and a main-looper handler types the hint out one character at a time.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.delegate.IPdpRepeatComponentUI
import com.renvatec.sdk.componentui.pdp.delegate.PdpRepeatComponentUIDelegate
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.launch

internal class PdpRepeatReadingComponent private constructor() :
    BaseBindingComponent<PdpLayoutRepeatReadingComponentBinding>(),
    IPdpRepeatComponentUI by PdpRepeatComponentUIDelegate() {

    companion object {

        /**
         * Each call builds a new component; the private constructor makes this the only way to
         * create one.
         */
        fun getInstance(): IComponent {
            return PdpRepeatReadingComponent()
        }

        private const val WHAT_UPDATE_TEXT = 100
    }

    override val componentType: ComponentType
        get() = ComponentType.REPEAT

    /**
     * Resolved on first use from the host activity, so the activity must be available before the
     * first collector or click reaches it.
     */
    private val readingHelper by lazy {
        activity.repeatReadingHelper
    }

    override fun initData() {
    }

    override fun initView() {
        viewModelStatusListener()
        binding.ivTopTag.alpha = 0f
        binding.clBottom.alpha = 0f
        // The panels start fully transparent, and show is posted so the slide-in runs after the
        // root is laid out.
        binding.root.post {
            show()
        }
        binding.ivPlayState.clickScaleEffect()
        binding.ivCatalog.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
        binding.ivFlag.clickScaleEffect()
        binding.ivQuit.clickScaleEffect()
        binding.tvRepeatHint.textBoldStyle()
        binding.ivQuit.limitFastClick {
            viewModel.exitRepeatReadingMode()
        }
        binding.ivCatalog.limitFastClick {
            viewModel.setShowCatalogComponent(true)
        }
        binding.ivPlayState.limitFastClick {
            // The activated state mirrors "not paused" (set by the third collector), so an
            // activated button means playback is running and a tap pauses it.
            if (binding.ivPlayState.isActivated) {
                pauseRepeatReading()
            } else {
                continueRepeatReading()
            }
        }
    }

    private fun viewModelStatusListener() {
        launch {
            viewModel.currentTrackModeFlow.collect {
                if (it == TrackMode.NORMAL) {
                    hide()
                }
            }
        }
        launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // A null pair gives both arguments null, so the start-selection animation is
                // shown.
                startAndEndTrackUpdate(it?.first, it?.second)
            }
        }
        launch {
            readingHelper.isPauseReadingFlow.collect {
                binding.ivPlayState.isActivated = !it
            }
        }
    }

    /**
     * For example, start in portrait yields an 18-character hint beginning with "1." and using the
     * upward direction word and the start word; landscape swaps in the rightward word.
     */
    private fun getSelectHintText(start: Boolean): String {
        return buildString {
            append(if (start) 1 else 2)
            append(".请点击")
            append(if (viewModel.isLandscape) "右" else "上")
            append("方点读区选择复读")
            append(if (start) "起始" else "结束")
            append("位置")
        }
    }

    private fun startAndEndTrackUpdate(start: TrackInfo?, end: TrackInfo?) {
        // Cases are checked in order: a missing start always means choosing the start, and a
        // missing end means choosing the end with step 2 retyped. Only when both are set does the
        // playback UI appear.
        when {
            start == null -> {
                binding.ivFlag.loadGif(R.drawable.pdp_repeat_start_gif)
            }
            end == null -> {
                binding.ivFlag.loadGif(R.drawable.pdp_repeat_end_gif)
                setAnimationText(false)
            }
            else -> {
                updateStartRepeatReadUI()
            }
        }
    }

    private fun updateStartRepeatReadUI() {
        binding.beforeGroup.visibility = View.GONE
        binding.ivPlayState.visibility = View.VISIBLE
        binding.ivPlayState.isActivated = true
    }

    private fun pauseRepeatReading() {
        readingHelper.pauseReading()
    }

    private fun continueRepeatReading() {
        readingHelper.continueReading()
    }

    override fun show() {
        super.show()
        // 点读区的点击穿过本组件, 选片段、点读都在页面上
        binding.root.isClickable = false
        // The top tag slides down from one view-height above. In landscape the bottom panel slides in
        // from the left by the root width; in portrait it slides up from below by the root height.
        slideInReadingPanel(binding.ivTopTag, binding.clBottom, viewModel.isLandscape, landscapeRootWidth(), portraitRootHeight()) {
            setAnimationText(true)
        }
    }

    override fun hide() {
        super.hide()
        // removeSelf runs only when the slide-out finishes, so the component stays attached during
        // the animation.
        slideOutReadingPanel(binding.ivTopTag, binding.clBottom, viewModel.isLandscape, landscapeRootWidth(), portraitRootHeight()) {
            removeSelf()
        }
    }

    // Drives the typewriter effect of the hint text, one character per message
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == WHAT_UPDATE_TEXT) {
            // Only setAnimationText posts this message type, always with a Boolean and Int pair.
            val pair = it.obj as Pair<Boolean, Int>
            setAnimationText(pair.first, pair.second)
        }
        false
    }

    private fun setAnimationText(start: Boolean, index: Int = 0) {
        // Cancelling pending steps lets a new call, such as switching from the start hint to the
        // end hint, restart typing without two runs interleaving.
        handler.removeMessages(WHAT_UPDATE_TEXT)
        val text = getSelectHintText(start)
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.tvRepeatHint.text = text
        } else {
            // With an 18-character hint, indexes 0 to 17 show growing prefixes at 50 ms apart, and
            // index 18 shows the whole text and stops posting.
            if (index >= text.length) {
                binding.tvRepeatHint.text = text
            } else {
                binding.tvRepeatHint.text = text.substring(0, index)
                val message = Message()
                message.what = WHAT_UPDATE_TEXT
                message.obj = Pair(start, index + 1)
                handler.sendMessageDelayed(message, 50)
            }
        }
    }

    /**
     * Consumes the back press and leaves repeat mode instead of letting the host handle it.
     */
    override fun onBackPressed(): Boolean {
        viewModel.exitRepeatReadingMode()
        return true
    }

    override fun orientationChange(isLandscape: Boolean) {
        orientationChangeUI(binding, isLandscape)
        amendHintText()
    }

    private fun amendHintText() {
        val startTrack = viewModel.repeatStartTrack
        val endTrack = viewModel.repeatEndTrack
        if (startTrack != null && endTrack != null) return
        // The hint is rebuilt for the new orientation's direction word. It is written only if
        // typing has finished; a running animation picks up the new text on its next step, because
        // every step rebuilds the string.
        val text = getSelectHintText(startTrack == null)
        if (binding.tvRepeatHint.text.length == text.length) {
            binding.tvRepeatHint.text = text
        }
    }
}
