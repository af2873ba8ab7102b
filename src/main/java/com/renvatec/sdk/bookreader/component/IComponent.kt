package com.renvatec.sdk.bookreader.component

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.ComponentContainer

interface IComponent {

    /**
     * Defaults to UNKNOWN; an implementation overrides it to report its own type.
     */
    val componentType: ComponentType
        get() = ComponentType.UNKNOWN

    /**
     * 初始化 view
     */
    fun initView()

    /**
     * 挂载到 controller 上
     */
    fun attachToController(controller: ComponentContainer, index: Int)

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 隐藏组件
     */
    fun hide()

    /**
     * 显示组件
     */
    fun show()

    /**
     * 释放组件
     */
    fun release()

    /**
     * 处理返回按键事件
     * @return true -> 事件已消费，false -> 事件未消费
     */
    fun onBackPressed(): Boolean

    /**
     * 当前是否显示
     */
    fun isShown(): Boolean

    /**
     * 移除自身
     */
    fun removeSelf()
}
