package com.renvatec.sdk.componentui.pdp.api

import com.renvatec.sdk.componentui.pdp.data.PdpBottomMenuConfig
import com.renvatec.sdk.nb_tools.data.ApiBaseResult
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * 获取底部菜单配置接口
 */
interface PdpConfigApiService {

    /**
     * The endpoint comes from the url argument, not this annotation; loadInfo is attached to the
     * request as a tag.
     */
    @POST
    suspend fun getMenuConfig(
        @Url url: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
        @Tag loadInfo: LoadInfo
    ): ApiBaseResult<PdpBottomMenuConfig>

}
