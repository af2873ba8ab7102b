/*
 * Fetches a bean by id through the repository on the IO dispatcher and exposes it as LiveData,
 * which emits only when the response succeeds with data. Failures go to caller callbacks through
 * an IApiErrorCallbackImpl: API error codes reach onError, and network errors reach onEmpty.
 * Exceptions thrown during the request are handed to requestException along with that same
 * callback object.
 */
package com.jaltalor.xuewangketang.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.jaltalor.jetpackmvvm.base.BaseViewModel
import com.jaltalor.xuewangketang.data.network.TvRepo
import com.jaltalor.xuewangketang.data.network.bean.OaidBean
import com.jaltalor.xuewangketang.data.network.call.IApiErrorCallbackImpl
import com.jaltalor.xuewangketang.data.network.call.requestException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TvVM(internal val tvRepo: TvRepo) : BaseViewModel() {


    fun getOaidTwo(
        id: String,
        onError: ((Int, String) -> Unit)?,
        onEmpty: (() -> Unit)?
    ): LiveData<OaidBean> =
        liveData {
            // The handlers are registered before the request starts, because both the non-zero
            // code check and requestException report through this object.
            val iApiErrorCallbackImpl = IApiErrorCallbackImpl()
            iApiErrorCallbackImpl.onError { errorCode, errorMsg ->
                onError?.invoke(errorCode, errorMsg)
            }
            // A network error calls onEmpty, the same callback used for null data, so callers
            // cannot tell these two cases apart.
            iApiErrorCallbackImpl.onNetworkError {
                onEmpty?.invoke()
            }
            // A non-zero code is reported through onError alone; only a successful code emits its data
            kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    tvRepo.getOaidTwo(id)
                }.apply {
                    if (code != 0) {
                        iApiErrorCallbackImpl.onError(code, msg)
                    }
                }
            }.onSuccess {
                // Null data emits nothing and is reported through onEmpty.
                if (it.code == 0) {
                    it.data?.apply {
                        emit(this)
                    } ?: onEmpty?.invoke()
                }
            }.onFailure {
                requestException(it, iApiErrorCallbackImpl)
            }

        }


}
