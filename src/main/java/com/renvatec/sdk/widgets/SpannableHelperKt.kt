@file:JvmName("SpannableHelperKt")

package com.renvatec.sdk.widgets

import android.widget.TextView

/**
 * 构建 [SpannableStringBuilder]，该功能在对 相同内容构建不同颜色，不同大小的 [TextView] 的时候，比较方便。但是也增加了阅读代码的难度。请慎用
 * 示例如下：
 * ```
 * textView.builderSpannable("wereq我的rwerwqo色专家w我的色dsafsdf我的色")
 *     .setSpan("我的", Color.CYAN, 22.spToPx)
 *     .setSpan("我的", Color.CYAN)
 *     .setSpan("我的", size = 22)
 *     .setSpanColor("我的", Color.YELLOW)
 *     .setSpanSize("我的", 12.spToPx)
 *     .setSpan("我的")
 *     .build()
 * ```
 *
 * @receiver TextView
 * @param content String 要构建字体的内容字符串
 * @return SpannableHelper helper 类
 */
fun TextView.builderSpannable(content: String): SpannableHelper {
    // Each call creates a new helper, so matching starts again from the beginning of content.
    return SpannableHelper.init(this, content)
}
