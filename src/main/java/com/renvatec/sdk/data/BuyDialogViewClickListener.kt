/*
 * A single no-argument callback; it carries no data about the click.
 */
package com.renvatec.sdk.data

/**
 * 购买弹窗按钮点击回调
 */
interface BuyDialogViewClickListener {
    fun onCallback()
}
