/*
 * Gives ViewModels two identical helpers that start coroutines in viewModelScope, so those
 * coroutines are cancelled when the ViewModel is cleared.
 */
package com.renvatec.sdk.nb_tools.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel 基类: 协程在 viewModelScope 中运行, 随 ViewModel 一起取消
 */
open class BaseVM : ViewModel() {
    /**
     * Holds the runtime subclass name.
     */
    protected val TAG: String = javaClass.simpleName

    /** 在 viewModelScope(主线程)中运行 */
    fun mLaunch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
