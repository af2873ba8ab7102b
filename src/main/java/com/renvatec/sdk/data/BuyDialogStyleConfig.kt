/*
 * Holds the styling for a purchase dialog: a TextStyle built from a label, a parsed color and a
 * float for each of the content, title, cancel and confirm parts, plus optional confirm and cancel
 * listeners, all with defaults.
 */
package com.renvatec.sdk.data

import android.graphics.Color

 data class BuyDialogStyleConfig (val contentStyle: TextStyle = TextStyle("请购买", Color.parseColor("#788296"), 14F),
                            val titleStyle: TextStyle = TextStyle("提示", Color.parseColor("#1F2B42"), 18F),
                            val cancelStyle: TextStyle = TextStyle("取消", Color.parseColor("#1F2B42"), 14F),
                            val confirmStyle: TextStyle = TextStyle("确定", Color.parseColor("#ffffff"), 14F),
                            val onConfirmClickListener: BuyDialogViewClickListener? = null,
                            val onCancelClickListener: BuyDialogViewClickListener? = null
)
