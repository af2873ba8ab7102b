/*
 * Shared base for the follow-read and recite PDP components. `initView` locks orientation and
 * keeps the root invisible until `show()` runs from a posted callback. `release` disables the
 * follow/recite track and unlocks orientation again. `initData` hands the activity's evaluation
 * manager to a shared `PdpFollowReciteViewModel`, hides the component once the track mode returns
 * to NORMAL, and forwards each successful evaluation to the SDK callback. `isExitHide` links that
 * mode-driven hide to `hideBottomButton`, whose animation callback removes the component only
 * while the flag is set.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.databinding.PdpIncludeInteractBottomBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.data.PdpPageInfo
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.toSimpleEvaluationResult
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToLeftAnimate
import kotlinx.coroutines.launch

open class PdpBaseFollowReciteComponent<VB : ViewBinding> : BaseBindingComponent<VB>() {
    protected var isExitHide = false

    // 获取宿主ViewModel
    val hostViewModel: PdpFollowReciteViewModel? by lazy {
        // The view tree's store owner is preferred; the fallback casts the activity, which throws
        // if it is not a `ViewModelStoreOwner`. Being lazy, the first read needs `binding` already
        // inflated.
        binding.root.findViewTreeViewModelStoreOwner()?.let { viewModelStoreOwner ->
            ViewModelProvider(viewModelStoreOwner).get(PdpFollowReciteViewModel::class.java)
        } ?: ViewModelProvider(activity as ViewModelStoreOwner).get(PdpFollowReciteViewModel::class.java)
    }

    override fun initView() {
        activity.disableOrientation()
        binding.root.invisible()
        // `post` defers `show()` to a later message on the UI thread, so the view starts from the
        // invisible state set just above.
        binding.root.post { show() }
    }

    protected fun initBottom(binding: PdpIncludeInteractBottomBinding, text: String) {
        with(binding) {
            ivExit.clickScaleEffect()
            ivHelp.clickScaleEffect()
            ivScore.clickScaleEffect()

            ivScore.setText(text)

            // The page report is launched in the activity's `lifecycleScope` before
            // `onBackPressed()`, so it is not tied to this component's own scope.
            ivExit.limitFastClick {
                // 退出
                exitCallbackPageEvaluationResult()
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                onBackPressed()
            }

        }
    }

    override fun initData() {
        // 将 evaluationManager 传递给 ViewModel
        hostViewModel?.initEvaluationManager(activity.evaluationManager, viewModel.initRepo.engineType ?: "")
        // 跟读/背诵的音轨可用，release() 时再禁用
        viewModel.enableFollowReciteTrack()

        // 监听 currentTrackModeFlow
        viewModel.currentTrackModeFlow.let { flow ->
            launch {
                flow.collect {
                    if (it == TrackMode.NORMAL) {
                        // Set before `hide()` so the animation callback in `hideBottomButton`
                        // removes the component rather than only hiding it.
                        isExitHide = true
                        hide()
                    }
                }
            }
        }

        // 监听 evaluationStateFlow（来自 ViewModel）
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state->
                    when (state) {
                        is EvaluationState.EvaluationSuccess -> {
                            // Success states without an `evaluationResult` are skipped silently.
                            val evaluationResult = state.data.evaluationResult ?: return@collect
                            val trackId = state.data.trackId
                            // If no track on the current page matches `trackId`, the page number
                            // and audio key are built from a null page.
                            val trackInfo = viewModel.currentBookPage?.allTrackInfoList?.firstOrNull { it.track_id == trackId }
                            val pdpPageInfo = PdpPageInfo.create(
                                pageNumber = trackInfo?.bookPage?.pageNo,
                                pdpAudioKey = viewModel.getAudioIdWithBookPage(trackInfo?.bookPage)
                            )
                            val simpleResult = evaluationResult.toSimpleEvaluationResult(viewModel.currentTrackMode, pdpPageInfo)
                            // Nothing is sent when the book info or the SDK callback is null.
                            viewModel.pDPSDKBookInfo?.let { viewModel.getSDKCallback()?.onEvalResult(it, simpleResult) }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    open fun hideBottomButton(bottomBtn: View, bottomContainer: View) {
        // In landscape without the exit flag only the container fades out and no callback runs, so
        // the component stays attached. Portrait always animates `bottomBtn` and clears the flag
        // at the end.
        if (viewModel.isLandscape()) {
            if (isExitHide) {
                bottomBtn.hideAlphaTranslateToLeftAnimate(animationDuration) {
                    // The flag is checked again because it may change while the animation runs.
                    if (isExitHide) {
                        removeSelf()
                    }
                    isExitHide = false
                }
            } else {
                bottomContainer.hideAlphaTranslateToLeftAnimate(animationDuration)
            }
        } else {
            bottomBtn.hideAlphaTranslateToBottomAnimate(animationDuration) {
                if (isExitHide) {
                    removeSelf()
                }
                isExitHide = false
            }
        }
    }


    override fun release() {
        super.release()
        // Runs after `super.release()`; this pairs with `enableFollowReciteTrack()` in `initData`.
        viewModel.disableFollowReciteTrack()
        activity.enableOrientation()
    }

    //---增加子Component
    fun addChildComponent(container: ComponentContainer, component: IComponent) {
        container.addComponent(component)
    }

    /**
     * 退出时回调评测结果
     */
    private fun exitCallbackPageEvaluationResult() {
        // Captured before the coroutine starts, so a mode change during the database read does not
        // alter the mode used for the results.
        val trackMode = viewModel.currentTrackMode
        activity.lifecycleScope.launch {
            // 使用当前页面
            val bookPage = viewModel.currentBookPage ?: return@launch
            val trackList = viewModel.getPageTrackEvaluationFromDB(bookPage, trackMode)
            val callbackSimpleEvaluationResult = mutableListOf<SimpleEvaluationResult>()
            trackList?.forEach {
                val trackInfo = viewModel.currentBookPage?.allTrackInfoList?.firstOrNull { trackInfo -> trackInfo.track_id == it.trackId }
                val pdpPageInfo = PdpPageInfo.create(
                    pageNumber = trackInfo?.bookPage?.pageNo,
                    pdpAudioKey = viewModel.getAudioIdWithBookPage(trackInfo?.bookPage)
                )
                // This shadows the loop variable; tracks without a stored result are left out of
                // the list.
                val it = it.evaluationResult?.toSimpleEvaluationResult(trackMode, pdpPageInfo) ?: return@forEach
                callbackSimpleEvaluationResult.add(it)
            }
            // An empty list is still reported when no track has a result; the whole call is
            // skipped if the book info is null.
            viewModel.getSDKCallback()?.onWholePageEvalResult(
                viewModel.pDPSDKBookInfo ?: return@launch,
                callbackSimpleEvaluationResult
            )
        }
    }
}
