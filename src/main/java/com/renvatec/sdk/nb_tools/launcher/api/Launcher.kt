package com.renvatec.sdk.nb_tools.launcher.api

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat

/**
 * 启动页面并接收一次结果
 */
interface Launcher<I, O> {
    fun launch(input: I, options: ActivityOptionsCompat?, callback: ActivityResultCallback<O>)

    fun launch(input: I, callback: ActivityResultCallback<O>)
}
