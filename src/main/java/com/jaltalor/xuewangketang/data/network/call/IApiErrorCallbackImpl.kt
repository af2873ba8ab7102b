/*
 * Adapts the callback interface to lambdas. The builder-style overloads store a block, and the
 * interface overrides invoke it only if one was set.
 */
package com.jaltalor.xuewangketang.data.network.call

class IApiErrorCallbackImpl : IApiErrorCallback {
    private var onNetworkErrorCallback: (() -> Unit)? = null
    private var onErrorCallback: ((code: Int, msg: String) -> Unit)? = null

    fun onNetworkError(block: () -> Unit) {
        onNetworkErrorCallback = block
    }

    fun onError(block: (code: Int, msg: String) -> Unit) {
        onErrorCallback = block
    }

    /**
     * If no block was registered, the error is dropped without effect.
     */
    override fun onNetworkError() {
        onNetworkErrorCallback?.invoke()
    }

    override fun onError(@ErrorCode code: Int, msg: String) {
        onErrorCallback?.invoke(code, msg)
    }
}
