/*
 * Repository that forwards OAID lookups by id to the NetWorkManager service.
 */
package com.jaltalor.xuewangketang.data.network

import com.jaltalor.xuewangketang.base.BaseRepository
import com.jaltalor.xuewangketang.data.network.bean.OaidBean
import com.jaltalor.xuewangketang.data.network.response.DataResponse

class TvRepo : BaseRepository() {

    suspend fun getOaidTwo(id:String): DataResponse<OaidBean> {
        // NetWorkManager.init must have run first, because apiInterface is lateinit.
        return NetWorkManager.apiInterface.getOaidTwo(id)
    }
}
