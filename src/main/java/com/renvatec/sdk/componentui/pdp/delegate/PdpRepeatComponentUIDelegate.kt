/*
 * Lays out the repeat-reading bottom panel for either orientation. In landscape it is a
 * fixed-width column that fills the height; in portrait it is a full-width strip of fixed height.
 * orientationChangeUI must run first for each binding, because it stores the binding and its
 * context, which the root-size methods and both constraint helpers then read. It sets the
 * background, sizes, hint text size and top spacing, then rebuilds the ConstraintSet of clBottom.
 * That stacks the catalog and quit buttons vertically in landscape or places them side by side in
 * portrait.
 */
package com.renvatec.sdk.componentui.pdp.delegate

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.sdk_rj.R

class PdpRepeatComponentUIDelegate : IPdpRepeatComponentUI {

    /**
     * Lateinit and assigned only in orientationChangeUI, so calling landscapeRootWidth or
     * portraitRootHeight before it throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Null until orientationChangeUI runs; while it is null, both constraint helpers return
     * without changing anything.
     */
    private var binding: PdpLayoutRepeatReadingComponentBinding? = null

    // 横屏时是左侧的一列, 竖屏时是与底部功能栏一样高的一条
    override fun landscapeRootWidth(): Int {
        return context.dp2px(110f).toInt()
    }

    override fun portraitRootHeight(): Int {
        // Unlike the landscape width, this uses the tablet-aware conversion.
        return context.tabletDp2px(64f).toInt()
    }

    override fun orientationChangeUI(binding: PdpLayoutRepeatReadingComponentBinding, isLandscape: Boolean) {
        this.binding = binding
        context = binding.root.context
        // 背景
        binding.clBottom.setBackgroundResource(if (isLandscape) R.drawable.pdp_shape_repeat_select_landscape_bg else R.drawable.pdp_shape_repeat_select_bg)
        // 外层容器
        binding.clBottom.updateLayoutParams {
            // Width and height swap roles: landscape fixes width at landscapeRootWidth and matches
            // parent height, while portrait matches parent width and fixes height.
            width = if (isLandscape) landscapeRootWidth() else ViewGroup.LayoutParams.MATCH_PARENT
            height = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else portraitRootHeight()
        }
        // 暂停按钮
        binding.ivPlayState.updateLayoutParams {
            width = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else context.tabletDp2px(54f).toInt()
        }
        // 暂停提示字体大小
        val hintTextSize = (if (isLandscape) context.sp2px(16f) else context.tabletSp2px(14f))
        // The unit is pixels because sp2px and tabletSp2px already return pixel values, so passing
        // an SP unit would scale them a second time.
        binding.tvRepeatHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize)

        // 约束
        if (isLandscape) landscapeViewConstraint() else portraitViewConstraint()

        // 左右两侧按钮
        val containerBtnSize = (if (isLandscape) context.dp2px(24f) else context.tabletDp2px(27f)).toInt()
        // Both side buttons share one size: 24 dp in landscape, tablet-scaled 27 dp in portrait.
        with(NBViewKt) {
            binding.ivQuit.setDrawableAndSize(containerBtnSize)
        }
        with(NBViewKt) {
            binding.ivCatalog.setDrawableAndSize(containerBtnSize)
        }

        // 顶部tag
        binding.ivTopTag.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Typed as MarginLayoutParams so that marginEnd can be set.
            width = (if (isLandscape) context.dp2px(106f) else context.tabletDp2px(94f)).toInt()
            marginEnd = (if (isLandscape) context.dp2px(40f) else context.tabletDp2px(35f)).toInt()
        }
        // In portrait the top spacer is 0 when isAllScreenDevice is true and the 15 dp dimension
        // otherwise; landscape always uses the 25 dp dimension.
        if (!isLandscape) {
            // 顶部topSpace
            if (context.isAllScreenDevice()) {
                binding.topSpace.updateLayoutParams {
                    height = 0
                }
            } else {
                binding.topSpace.updateLayoutParams {
                    height = context.getPxWithDp(R.dimen.nbsdk_dp_15)
                }
            }
        } else {
            // 顶部topSpace
            binding.topSpace.updateLayoutParams {
                height = context.getPxWithDp(R.dimen.nbsdk_dp_25)
            }
        }
    }

    // 横屏: 目录在上、退出在下, 都水平居中
    private fun landscapeViewConstraint() {
        val binding = binding ?: return
        val set = ConstraintSet()
        // Cloning keeps the current constraints, so any edge that is not cleared or reconnected
        // below carries over from the previous orientation.
        set.clone(binding.clBottom)
        // Dropping the bottom edge undoes portrait's vertical centering, so the catalog pins to
        // the top with a 15 dp margin; the quit button likewise loses its top edge and pins to the
        // bottom.
        set.clear(binding.ivCatalog.id, ConstraintSet.BOTTOM)
        set.connect(binding.ivCatalog.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
        set.connect(binding.ivCatalog.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
        set.connect(binding.ivCatalog.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, context.tabletDp2px(15f).toInt())
        set.clear(binding.ivQuit.id, ConstraintSet.TOP)
        set.connect(binding.ivQuit.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
        set.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
        set.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, context.tabletDp2px(15f).toInt())
        // Nothing changes on screen until the set is applied back to clBottom.
        set.applyTo(binding.clBottom)
    }

    // 竖屏: 目录在左、退出在右, 都垂直居中
    private fun portraitViewConstraint() {
        val binding = binding ?: return
        val set = ConstraintSet()
        set.clone(binding.clBottom)
        // Dropping the right edge undoes landscape's horizontal centering, so the catalog sits 12
        // dp from the left; the quit button likewise loses its left edge and sits 12 dp from the
        // right.
        set.clear(binding.ivCatalog.id, ConstraintSet.RIGHT)
        set.connect(binding.ivCatalog.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, context.tabletDp2px(12f).toInt())
        set.connect(binding.ivCatalog.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.connect(binding.ivCatalog.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        set.clear(binding.ivQuit.id, ConstraintSet.LEFT)
        set.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, context.tabletDp2px(12f).toInt())
        set.connect(binding.ivQuit.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        set.applyTo(binding.clBottom)
    }
}
