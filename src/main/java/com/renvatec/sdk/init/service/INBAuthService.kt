/*
 * One suspending call maps an OpenBookParam to a nullable AuthResult.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam

/**
 * 新版图书鉴权
 */
interface INBAuthService {

    suspend fun auth(param: OpenBookParam): AuthResult?
}
