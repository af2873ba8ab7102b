package com.renvatec.sdk.widgets.delegate

import android.view.View

/**
 * 防连点的点击, 回调的第二个参数为 view 是否可用
 */
interface IPdpViewClick {
    fun initView(view: View)

    fun setOnViewClickListener(listener: Function2<View, Boolean, Unit>)
}
