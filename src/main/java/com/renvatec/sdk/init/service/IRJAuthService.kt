/*
 * Contract for RJ book authentication. auth suspends and may return null.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam

/**
 * 全部图书鉴权
 */
interface IRJAuthService {
    suspend fun auth(param: OpenBookParam): AuthResult?
}
