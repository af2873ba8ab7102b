package com.jaltalor.jetpackmvvm.network

/**
 * A server answer: whether it succeeded, its code, data and message.
 */
abstract class BaseResponse<T> {

    abstract val isSucces: Boolean

    abstract val responseCode: Int

    abstract val responseData: T

    abstract val responseMsg: String
}
