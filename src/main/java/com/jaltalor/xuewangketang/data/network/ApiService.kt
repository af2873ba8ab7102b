/*
 * Retrofit endpoint declarations, all suspend functions, for usage reporting, history saving, book
 * authorization keys, speech-evaluation tokens, and file and certificate lookups. Most return the
 * ApiResponse envelope, whose success means code 0; getOaidTwo uses DataResponse instead. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that builds
 * this interface.
 */
package com.jaltalor.xuewangketang.data.network

import com.jaltalor.xuewangketang.data.bean.BurialBean
import com.jaltalor.xuewangketang.data.bean.SaveHistoryBean
import com.jaltalor.xuewangketang.data.network.bean.AuthInfoBean
import com.jaltalor.xuewangketang.data.network.bean.OaidBean
import com.jaltalor.xuewangketang.data.network.response.DataResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * 接口埋点
     */
    @POST("api/report/usage/create")
    suspend fun burialPoint(@Body body: BurialBean): ApiResponse<Any>

    /**
     * 该接口可以获取key值
     *   appIsbn	String	必须	证件编号
     *   skillId	String	必须	技能编号
     *   bookIsbn	String	必须	教材编号
     */
    @GET("rms/capi/aliTbdd/book-auth")
    suspend fun getAliCode(
        @Query("appIsbn") appIsbn: String,
        @Query("skillId") skillId: String,
        @Query("bookIsbn") bookIsbn: String
    ): ApiResponse<String>

    /**
     * Looks up file info by id and parses the result as OaidBean.
     */
    @GET("cds/api/oss/file/info")
    suspend fun getOaid(@Query("id") id: String): ApiResponse<OaidBean>

    /**
     * Gives the same result type, but it is keyed by fileCode on another path and wrapped in
     * DataResponse.
     */
    @GET("rms/api/data/cert/get")
    suspend fun getOaidTwo(@Query("fileCode") id: String): DataResponse<OaidBean>

    /**
     *  接口埋点
     */
    @POST("rms/capi/tbfd/history/save")
    suspend fun saveHistory(@Body body: SaveHistoryBean): ApiResponse<Any>


    /**
     * 获取ali接口token
     */
    @FormUrlEncoded
    @POST("api/aliAuth/speechEvaluation")
    suspend fun speechEvaluation(
        @Field("user_id") user_id: String,
        @Field("warrant_available") warrant_available: String,
        @Field("appId") appId: String
    ): ApiResponse<AuthInfoBean>
}
