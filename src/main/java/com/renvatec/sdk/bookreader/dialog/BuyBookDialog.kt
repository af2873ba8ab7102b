/*
 * Shows a confirm dialog for buying a book, unless the SDK callback shows its own. The callback
 * may also supply a style config that sets each view's text, color, size and background and the
 * actions the two buttons run. Styling is applied with defaults during init, then applied again
 * once the config is set. The button handlers read the config only when clicked, so they use
 * whatever config was set after init.
 */
package com.renvatec.sdk.bookreader.dialog

import android.content.Context
import android.util.TypedValue
import androidx.core.view.isVisible
import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.sdk_rj.R

/**
 * @Description 购买课本二次确认弹窗
 */
class BuyBookDialog(context: Context): BookCommonDialog(context) {

    companion object {
        fun showDialog(context: Context, bookData: PdpSDKBookInfo) {
            // 方便开发者在sdk通过回调来实现自定义弹窗
            if (PdpSDKManager.config.sdkCallback?.showBuyAlert(context, bookData) == true) {
                return
            }
            val dialog = BuyBookDialog(context)
            dialog.setConfigStyle(PdpSDKManager.config.sdkCallback?.defaultBuyAlertStyle(bookData))
            dialog.show()
        }
    }

    // 设置样式数据实体
    private var styleConfig: BuyDialogStyleConfig? = null

    private fun setConfigStyle(config: BuyDialogStyleConfig?){
        this.styleConfig = config
        initUIStyleConfig()
    }

    init {
        initView()
    }

    private fun initView() {
        if (PdpSDKManager.config.isEnableAnimation.not()) {
            binding.btConfirm.stateListAnimator = null
            binding.btCancel.stateListAnimator = null
        }
        // Dismisses before running the action; a null config or a null action just closes the
        // dialog.
        binding.btConfirm.limitFastClick {
            dismiss()
            styleConfig?.confirmStyle?.confirmAction?.onCallback()
        }
        binding.btCancel.limitFastClick {
            dismiss()
            styleConfig?.cancelStyle?.cancelAction?.onCallback()
        }
        // 初始化默认UI样式
        initUIStyleConfig()
    }

    private fun initUIStyleConfig() {
        // A null config, as during init, falls back to a default config.
        val styleConfig = styleConfig ?: BuyDialogStyleConfig()
        // An empty text hides that view, so a config can drop the title, the content or either
        // button.
        binding.tvTitle.isVisible = styleConfig.titleStyle.text.isNotEmpty()
        binding.tvTitle.textBoldStyle()
        binding.tvTitle.text = styleConfig.titleStyle.text
        binding.tvTitle.setTextColor(styleConfig.titleStyle.color)
        // Sizes are given in sp, converted to pixels by the tablet helper and set in px units.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.tabletSp2px(styleConfig.titleStyle.sizeSp)
        )

        binding.tvContent.isVisible = styleConfig.contentStyle.text.isNotEmpty()
        binding.tvContent.text = styleConfig.contentStyle.text
        binding.tvContent.setTextColor(styleConfig.contentStyle.color)
        binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.tabletSp2px(styleConfig.contentStyle.sizeSp)
        )

        binding.btCancel.isVisible = styleConfig.cancelStyle.text.isNotEmpty()
        binding.btCancel.text = styleConfig.cancelStyle.text
        binding.btCancel.setTextColor(styleConfig.cancelStyle.color)
        binding.btCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.tabletSp2px(styleConfig.cancelStyle.sizeSp)
        )
        // A null background keeps the SDK's own cancel drawable; the confirm button below does the
        // same with its own drawable.
        binding.btCancel.setBackgroundResource(
            styleConfig.cancelStyle.background ?: R.drawable.pdp_shape_buy_dialog_cancel_bg
        )

        binding.btConfirm.isVisible = styleConfig.confirmStyle.text.isNotEmpty()
        binding.btConfirm.text = styleConfig.confirmStyle.text
        binding.btConfirm.setTextColor(styleConfig.confirmStyle.color)
        binding.btConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.tabletSp2px(styleConfig.confirmStyle.sizeSp)
        )
        binding.btConfirm.setBackgroundResource(
            styleConfig.confirmStyle.background ?: R.drawable.pdp_shape_buy_dialog_confirm_bg
        )
    }
}
