/*
 * Handles book authorization and the full book list request, returning auth outcomes as an
 * AuthResult wrapping a BookInitialize. auth takes one of two paths. If the caller passes a
 * jsonUrl, it builds a bought engine info locally without any request. Otherwise it encrypts the
 * book id and posts it to the book_init endpoint. It then checks errcode, Base64-decodes and
 * decrypts the data field, parses it with Moshi and settles the purchase flag by comparing signs.
 */
package com.renvatec.pepsdk.repository

import com.renvatec.pepsdk.api.PepAuthApiService
import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.network.RetrofitFactory
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

class PepAuthRepository {
    private val TAG = PepAuthRepository::class.java.simpleName

    /**
     * Created lazily, so the factory and host are first read when a request is made.
     */
    private val service: PepAuthApiService by lazy {
        RetrofitFactory.getInstance()
            .createService(PepAuthApiService::class.java, PepHost.host)
    }

    /**
     * Any Exception is caught at the end and returned as the error half of AuthResult instead of
     * being thrown.
     */
    suspend fun auth(param: OpenBookParam): AuthResult {
        try {
            // 手动传入的json解析地址
            if (!param.jsonUrl.isNullOrEmpty()) {
                // On this path no request is sent. The engine info is marked bought with
                // order_state 1, and its timestamp is the current time in milliseconds as a
                // string.
                val init = BookInitialize()
                val engineInfo = EngineInfo(
                    jsonurl = param.jsonUrl!!,
                    bookId = param.bookId,
                )
                init.engine_info = engineInfo
                init.engine_info?.isBuy = true
                init.engine_info?.order_state = 1
                init.engine_info?.timestamp = System.currentTimeMillis().toString()
                init.engine_info?.engineType = "engine_sdk_renjiao"
                return AuthResult(init, null)
            }

            // A null encrypted body ends the call with an error result before any request is made.
            val rawBody = PepAuthUtils.bodyEncrypt(param.bookId) ?: return AuthResult(
                null,
                Throwable("appKey为空")
            )
            val url = PepHost.host + "/thirdPartyService/book_init.json"
            // Cache key is the book id followed by the user id, so book "B1" and user "u9" give
            // "B1u9", keeping entries apart per user and book.
            val authCache = param.bookId + PdpSDKManager.config._userId
            val resBody =
                service.auth(url, rawBody, CacheWithRequestFailure(authCache))

            // 直接解析返回的json格式的错误信息
            val jsonObject = JSONObject(resBody.string())
            // optString returns "" for a missing field, so an absent errcode counts as failure
            // too. An empty errmsg falls back to a fixed message.
            if (jsonObject.optString("errcode") != "0") {
                val error = jsonObject.optString("errmsg").ifEmpty { "未获取到错误信息" }
                return AuthResult(null, Throwable(error))
            }

            val result = jsonObject.optString("data")
            // decodeBase64 yields null for invalid input, and that null is passed on to
            // decryptRjData.
            val decode = result.decodeBase64()
            val data = EncipherUtils.decryptRjData(decode?.toByteArray())
            NBLog.d(PrinterType.PDP_RJ, "人教鉴权接口", "result：$data")
            // An empty decrypted payload or a Moshi parse failure leaves init null, so the result
            // can carry neither data nor an error.
            var init = if (data.isNullOrEmpty()) {
                null
            } else {
                try {
                    NBMoshi.moshi.adapter<BookInitialize>(object : TypeReference<BookInitialize>() {}.type)
                        .fromJson(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$data \n errMes : ${e.message}")
                    null
                }
            }
            init?.public_init_info?.recommend_button?.initOriAction()

            val jsonUrl = param.jsonUrl
            if (jsonUrl.isNullOrEmpty()) {
                init?.engine_info?.engineType = "engine_sdk_renjiao"
                // A purchase flag already true from the server is kept. Otherwise the book counts
                // as bought only if the encrypted book-id-plus-suffix sign and buy_sign from
                // pepExtraInfo are both non-empty and equal.
                if (init?.engine_info?.isBuy != true) {
                    val privateBuySign =
                        EncipherUtils.encrypt(param.bookId + "truediandu")
                    val buySign = param.pepExtraInfo?.optString("buy_sign")
                    init?.engine_info?.isBuy =
                        !privateBuySign.isNullOrEmpty() && !buySign.isNullOrEmpty() && privateBuySign == buySign
                }
            } else {
                if (init == null) {
                    init = BookInitialize(
                        EngineInfo(
                            jsonurl = jsonUrl
                        ).apply { bookId = param.bookId }
                    )
                } else {
                    init.engine_info?.engineType = "engine_sdk_renjiao"
                    init.engine_info?.jsonurl = jsonUrl
                }
                init.engine_info?.isBuy = true
                init.engine_info?.order_state = 1
                init.engine_info?.timestamp = System.currentTimeMillis().toString()
            }
            return AuthResult(init, null)
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.e(PrinterType.PDP_RJ, TAG, "auth报错", e)
            return AuthResult(null, e)
        }
    }

    /**
     * Unlike auth, nothing here is caught, so network or parsing exceptions reach the caller.
     */
    suspend fun getAllBookList(): PepAllBookData {
        val url = PepHost.host + PepAuthApiService.allBookUrl
        val resBody = service.getAllBookList(url)
        return resBody
    }
}
