/*
 * Resizes and re-anchors the continue-reading component's views for landscape or portrait.
 * orientationChangeUI first stores the binding's context. It then sets the play-state width, the
 * root background and size, the quit icon size and constraints, the top tag width and margin, and
 * the top spacer height in turn. The root's size comes from landscapeRootWidth and
 * portraitRootHeight, which read that stored context.
 */
package com.renvatec.sdk.componentui.pdp.delegate

import android.content.Context
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt.setDrawableAndSize
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class PdpContinueComponentUIDelegate : IPdpContinueComponentUI {

    // 横屏时是左侧的一列, 竖屏时是与底部功能栏一样高的一条
    override fun landscapeRootWidth(): Int = context.dp2px(110f).toInt()
    /**
     * Both sizes need context, so calling either one before the first orientationChangeUI throws
     * UninitializedPropertyAccessException.
     */
    override fun portraitRootHeight(): Int = context.tabletDp2px(64f).toInt()

    private lateinit var context: Context

    override fun orientationChangeUI(
        binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean
    ) {
        // This must run before landscapeRootWidth and portraitRootHeight are called below.
        context = binding.root.context
        /// Image
        val imageLayoutParams = binding.ivPlayState.layoutParams
        imageLayoutParams.width = if(landscape) LayoutParams.MATCH_PARENT else context.tabletDp2px(54f).toInt()
        // Assigning the layout params back, rather than only mutating the object, is what makes
        // the view request a new layout.
        binding.ivPlayState.layoutParams = imageLayoutParams
        /// RootContainerView
        val rootBackgroundId = if(landscape) R.drawable.pdp_shape_repeat_select_landscape_bg else R.drawable.pdp_shape_repeat_select_bg
        binding.clBottom.setBackgroundResource(rootBackgroundId)
        val rootContainerViewLayoutParams = binding.clBottom.layoutParams
        // Landscape gives a 110dp-wide column that spans the full height; portrait gives a
        // full-width bar 64 tablet-dp tall.
        rootContainerViewLayoutParams.width = if(landscape) landscapeRootWidth() else LayoutParams.MATCH_PARENT
        rootContainerViewLayoutParams.height = if(landscape) LayoutParams.MATCH_PARENT else portraitRootHeight()
        binding.clBottom.layoutParams = rootContainerViewLayoutParams

        // iv_quit
        val quitImageSize = (if(landscape) context.dp2px(24f) else context.tabletDp2px(27f)).toInt()
        binding.ivQuit.setDrawableAndSize(quitImageSize)

        /// 更新约束
        val clBottomConstraint = ConstraintSet()
        // Cloning the current constraints keeps every other view's constraints, so only ivQuit's
        // constraints change before applyTo.
        clBottomConstraint.clone(binding.clBottom)
        if (landscape){
            // In landscape, TOP is cleared and LEFT plus RIGHT center the icon horizontally, 15
            // tablet-dp above the bottom.
            clBottomConstraint.clear(binding.ivQuit.id, ConstraintSet.TOP)
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, context.tabletDp2px(15f).toInt())
        } else {
            // In portrait, LEFT is cleared and TOP plus BOTTOM center the icon vertically, 12
            // tablet-dp from the right edge.
            clBottomConstraint.clear(binding.ivQuit.id, ConstraintSet.LEFT)
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, context.tabletDp2px(12f).toInt())
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            clBottomConstraint.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }
        clBottomConstraint.applyTo(binding.clBottom)

        // iv_top_tag
        val topTagLayoutParams = binding.ivTopTag.layoutParams as MarginLayoutParams
        topTagLayoutParams.width = (if(landscape) context.dp2px(106f) else context.tabletDp2px(94f)).toInt()
        topTagLayoutParams.marginEnd = (if(landscape) context.dp2px(40f) else context.tabletDp2px(35f)).toInt()
        binding.ivTopTag.layoutParams = topTagLayoutParams

        // TopSpace
        if (!landscape){
            // In portrait, all-screen devices get no top spacer and other devices get the
            // nbsdk_dp_15 dimension; landscape always uses nbsdk_dp_25.
            if(context.isAllScreenDevice()){
                val topSpaceLayoutParams = binding.topSpace.layoutParams
                topSpaceLayoutParams.height = 0
                binding.topSpace.layoutParams = topSpaceLayoutParams
            } else {
                val topSpaceLayoutParams = binding.topSpace.layoutParams
                topSpaceLayoutParams.height = context.getPxWithDp(R.dimen.nbsdk_dp_15)
                binding.topSpace.layoutParams = topSpaceLayoutParams
            }
        } else {
            val topSpaceLayoutParams = binding.topSpace.layoutParams
            topSpaceLayoutParams.height = context.getPxWithDp(R.dimen.nbsdk_dp_25)
            binding.topSpace.layoutParams = topSpaceLayoutParams
        }

    }
}
