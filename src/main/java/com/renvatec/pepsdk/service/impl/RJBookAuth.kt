/*
 * Book authorization entry point that hands each request to one repository.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.pepsdk.repository.PepAuthRepository
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam

/**
 * 人教图书鉴权
 */
object RJBookAuth {
    /**
     * Built on the first auth call and reused after that.
     */
    private val repository by lazy { PepAuthRepository() }

    suspend fun auth(param: OpenBookParam): AuthResult = repository.auth(param)
}
