package com.renvatec.sdk.bookreader.data

import android.graphics.Color

/**
 * 组件自定义样式，img只能使用res内文件
 * @param catalogTextColor 目录接口文字颜色
 * @param catalogImageRes 目录接口图片
 * @param settingTextColor 设置接口文字颜色
 * @param settingImageRes 设置接口图片
 */
data class ComponentStyleConfig constructor(
    val catalogTextColor:Int? =null,
    val catalogImageRes:Int?=null,
    val settingTextColor:Int? =null,
    val settingImageRes:Int?=null
){
    /**
     * Same as passing all four as null, leaving every color and image unset.
     */
    constructor(): this(null,null,null,null) {
    }

    // 标题栏与横屏左侧菜单的颜色; topBarColor/titleColor 为空时用布局的颜色
    var titleBarBgColor: Int = Color.WHITE
    var btnHasClickBgColor: Int = Color.parseColor("#3CB3B5")
    var titleIconColor: Int = Color.WHITE
    var btnUnClickBgColor: Int = Color.parseColor("#E6E6E6")
    var contentTextColor: Int = Color.parseColor("#333333")
    var topBarColor: Int? = null
    var titleColor: Int? = null
}
