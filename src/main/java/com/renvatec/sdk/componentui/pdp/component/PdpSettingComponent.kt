/*
 * Shows a settings panel that slides up from below over a dimmed background, with rows built from
 * a fixed list of setting events. The panel reports a SETTING button press when its data is
 * initialised and an EXIT_SETTING press when released. Tapping the background, the close button or
 * back runs hide(), which fades and slides the views out and removes the component only when the
 * panel's animation ends. Orientation changes swap padding, backgrounds and constraints. Each read
 * of `instance` creates a new component.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFeedback
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSettingComponentBinding
import com.renvatec.sdk.componentui.pdp.adapter.PdpSettingAdapter
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.sdk_rj.R

/**
 * 模块：pdp组件ui
 * 目的：设置
 */
class PdpSettingComponent private constructor() : BaseBindingComponent<PdpLayoutSettingComponentBinding>() {
    /**
     * Lazy, so the list is built on first use in initRecyclerView; the same adapter object is set
     * again in updateViewConstraint.
     */
    private val adapter by lazy { PdpSettingAdapter(this, getSettingDataList()) }

    override val componentType: ComponentType = ComponentType.SETTING
    override fun initView() {
        initRecyclerView()

        // Posting defers show() until after layout, so clMain.measuredHeight is already measured
        // when show() sets the starting offset; run at once, the height could be 0 and the panel
        // would not slide.
        binding.clMain.post {
            show()
        }

        // The dim background closes silently; only the close button also plays a sound.
        binding.viewBg.limitFastClick {
            hide()
        }
        binding.ivClose.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            hide()
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            adapter = this@PdpSettingComponent.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun initData() {
        viewModel.onButtonPress(PdpSDKButton.SETTING)
    }

    /**
     * 获取设置的事件列表
     */
    private fun getSettingDataList(): List<ReaderSettingEvent> {
        // Rows appear in this order; SettingFeedback is added last, and only when
        // PdpSdkUtils.isPep() is true.
        val res = mutableListOf<ReaderSettingEvent>()
        res.add(SettingPlaySpeed())
        res.add(SettingTranslate())
        res.add(SettingFollowBeforePlay())
        res.add(SettingProtectEyesight())
        if (PdpSdkUtils.isPep()) {
            res.add(SettingFeedback())
        }
        return res
    }

    override fun show() {
        ViewCompat.animate(binding.viewBg)
            .alpha(1.0f)
            .setDuration(animationDuration)
            .start()
        // The panel starts one full panel height below its rest position, e.g. a height of 600 px
        // gives translationY 600, which animates to 0.
        binding.clMain.translationY = binding.clMain.measuredHeight.toFloat()
        binding.ivClose.translationY = binding.clMain.measuredHeight.toFloat()
        ViewCompat.animate(binding.clMain)
            .alpha(1.0f)
            .translationY(0.0f)
            .setDuration(animationDuration)
            .setListener(null)
            .start()
        ViewCompat.animate(binding.ivClose)
            .alpha(1.0f)
            .translationY(0.0f)
            .setDuration(animationDuration)
            .start()

    }

    override fun hide() {
        // The component stays attached while the views animate out; removal waits for the panel's
        // end callback.
        super.hide()
        ViewCompat.animate(binding.viewBg)
            .alpha(0.0f)
            .setDuration(animationDuration)
            .start()
        ViewCompat.animate(binding.ivClose)
            .translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0.0f)
            .setDuration(animationDuration)
            .start()
        ViewCompat.animate(binding.clMain)
            .translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0.0f)
            .setDuration(animationDuration)
            .setListener(object :
                SimplePropertyAnimatorListener() {
                // Only the panel's animation removes the component; the background and close
                // button use the same duration, so they finish together.
                override fun onAnimationEnd(view: View) {
                    removeSelf()
                }
            })
            .start()

    }

    /**
     * 横竖屏切换时的事件
     * @param isLandscape 是否为横屏时触发
     */
    override fun orientationChange(isLandscape: Boolean) {
        // 3 dp converted to pixels, used as padding in both orientations.
        val spaceSize = context.getPxWithDp(R.dimen.nbsdk_dp_3)
        if (isLandscape) {
            binding.clMain.setPadding(spaceSize, spaceSize, spaceSize, spaceSize)
            binding.clMain.setBackgroundResource(R.drawable.pdp_shape_setting_out_landscape_bg)
            binding.recyclerView.setBackgroundResource(R.drawable.pdp_shape_setting_inner_landscape_bg)
        } else {
            // Portrait pads only the top; landscape pads all four sides.
            binding.clMain.setPadding(0, spaceSize, 0, 0)
            binding.clMain.setBackgroundResource(R.drawable.pdp_shape_setting_out_bg)
            binding.recyclerView.setBackgroundResource(R.drawable.pdp_shape_setting_inner_bg)
        }

        updateViewConstraint(isLandscape)
    }

    private fun updateViewConstraint(isLandscape: Boolean) {
        ConstraintSet()
            .apply {
                clone(binding.root)
                // TOP is cleared in both cases, but only landscape pins it back to the parent's
                // top, so in portrait the vertical position comes from the panel's remaining
                // constraints.
                clear(binding.clMain.id, ConstraintSet.TOP)
                if (isLandscape) {
                    connect(binding.clMain.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    // Landscape panel takes 60% of the parent width; portrait takes the full
                    // width.
                    constrainPercentWidth(binding.clMain.id, 0.6f)
                } else {
                    constrainPercentWidth(binding.clMain.id, 1.0f)
                }
            }
            .applyTo(binding.root)

        // Setting the adapter again makes the RecyclerView drop and rebind its rows after the
        // width change.
        binding.recyclerView.adapter = adapter
        // The close button stays a 40 dp square in both orientations.
        binding.ivClose.updateLayoutParams {
            width = context.getPxWithDp(R.dimen.nbsdk_dp_40)
            height = width
        }

    }

    override fun release() {
        super.release()
        // Pairs with the SETTING press sent from initData().
        viewModel.onButtonPress(PdpSDKButton.EXIT_SETTING)
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed here; hide() animates first, and removal follows when the
        // animation ends.
        hide()
        return true
    }

    companion object {
        /**
         * A getter, so every access builds a fresh component rather than sharing one.
         */
        val instance: IComponent
            get() {
                return PdpSettingComponent()
            }
    }
}
