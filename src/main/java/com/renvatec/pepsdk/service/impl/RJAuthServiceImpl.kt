/*
 * Handles authorization by passing the open-book parameters to RJBookAuth.auth and returning its
 * result unchanged, suspending until that call completes.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.service.IRJAuthService

class RJAuthServiceImpl : IRJAuthService {
    override suspend fun auth(param: OpenBookParam): AuthResult {
        return RJBookAuth.auth(param)
    }
}
