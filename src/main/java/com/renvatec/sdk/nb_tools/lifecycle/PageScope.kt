/*
 * Provides a coroutine scope on the main dispatcher, running immediately when already on the main
 * thread, tied to one job that cancelScope ends.
 */
package com.renvatec.sdk.nb_tools.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 页面级协程作用域，需要在页面销毁时调用 [cancelScope] 取消
 */
class PageScope: CoroutineScope {

    override lateinit var coroutineContext: CoroutineContext
    private var job: CompletableJob? = null

    init {
        job = Job()
        coroutineContext = Dispatchers.Main.immediate + job!!
    }

    fun cancelScope() {
        job?.cancel()
        // Clearing the field makes repeated calls no-ops.
        job = null
    }
}
