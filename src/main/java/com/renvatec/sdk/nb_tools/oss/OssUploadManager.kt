/*
 * Obtains temporary STS credentials (OssToken) from a backend and uses them to upload files to
 * object storage through the OSS Android SDK. getOssTokenSuspend and getPepOssTokenSuspend look in
 * an in-memory map, then in OssPreferences as JSON, and fall back to the network through
 * requestOssToken, requestLogOssToken or requestPepOssToken. getOssTokenSuspend writes a fetched
 * token back to both stores, and getPepOssTokenSuspend writes only to the preferences. The upload
 * methods check a token's credential fields and report progress, success or failure as OssEvent
 * values, either through a Flow or as one returned event. Each upload failure and each rejected
 * token clears the whole in-memory map, so the next lookup starts from the preferences or the
 * network.
 */
package com.renvatec.sdk.nb_tools.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.AppendObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.log.AppendException
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.renvatec.sdk.nb_tools.oss.data.OssEvent
import com.renvatec.sdk.nb_tools.oss.data.OssEventType
import com.renvatec.sdk.nb_tools.oss.data.OssToken
import com.renvatec.sdk.nb_tools.sha1
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject
import kotlin.math.abs
import java.util.Collections

/**
 * As a singleton, the token map and the lazily built service are shared by every caller in the
 * process.
 */
object OssUploadManager {
    private const val TAG: String = "OssUploadManager"

    //token过期判断的时间余量，180秒
    private const val EXPIRATION_TIME = 1000 * 180

    //记录当前上传文件使用的token
    private val cacheTokens: MutableMap<String, OssToken> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Built by createOssService on first access and then reused by every token request below.
     */
    private val ossService: OssService by lazy {
        createOssService()
    }

    /**
     * 上传文件到oss [ossToken]为要上传的数据与相关的token数据
     * [needProgress]为是否需要上传进度通知
     */
    fun uploadFileWithOssToken(ossToken: OssToken, needProgress: Boolean): Flow<OssEvent> {
        //检查失败ossToken的各个参数是否不存在的情况，参数有问题立即清除缓存的token
        val accessKeyId = ossToken.accessKeyId
        val accessKeySecret = ossToken.accessKeySecret
        val securityToken = ossToken.securityToken
        // A token with any empty credential, no file or a nonzero errCode is rejected before any
        // client is built. The caller receives a one-event flow of type ERROR, and the whole
        // in-memory token map is cleared, not only this token's entry.
        if (accessKeyId.isNullOrEmpty() || accessKeySecret.isNullOrEmpty() || securityToken.isNullOrEmpty()
            || ossToken.uploadFile == null || ossToken.errCode != 0
        ) {
            NBLog.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            return flowOf(
                OssEvent(
                    file = ossToken.uploadFile,
                    type = OssEventType.ERROR,
                    errMsg = "ossToken参数错误：$ossToken"
                )
            )
        }
        // callbackFlow is cold: the client is built and the upload starts only when the flow is
        // collected, and it starts again for each new collector.
        return callbackFlow {
            val credentialProvider =
                OSSStsTokenCredentialProvider(ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken)
            // Each upload builds its own OSSClient from the token's endpoint and credentials, so
            // nothing is shared between uploads.
            val oss = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)
            val put = PutObjectRequest(
                ossToken.bucketName,
                ossToken.objectKey,
                ossToken.uploadFile!!.absolutePath
            )
            put.progressCallback = OSSProgressCallback<PutObjectRequest?> { _, currentSize, totalSize ->
                //通知百分比
                if (needProgress) {
                    // trySend does not suspend, so a progress event can be dropped when the flow's
                    // buffer is full. The final RESULT or ERROR event is sent the same way before
                    // close.
                    trySend(
                        OssEvent(
                            file = ossToken.uploadFile,
                            type = OssEventType.PROGRESS,
                            currentSize = currentSize,
                            totalSize = totalSize
                        )
                    )
                }
            }
            val task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    trySend(
                        OssEvent(
                            file = ossToken.uploadFile,
                            type = OssEventType.RESULT,
                            objectKey = ossToken.objectKey,
                            ossDomain = ossToken.domain
                        )
                    )
                    // Closing the channel after the single result ends collection normally.
                    // Without it the collector would stay suspended in awaitClose.
                    close()
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // A failed upload clears every cached token, so the next getOssTokenSuspend
                    // call goes past memory to the preferences or the network.
                    clearCacheTokens()
                    // The message prefers the client exception. When only the service exception is
                    // set, its text is used, and when neither is set the message is the string
                    // "null".
                    trySend(
                        OssEvent(
                            file = ossToken.uploadFile,
                            type = OssEventType.ERROR,
                            objectKey = ossToken.objectKey,
                            ossDomain = ossToken.domain,
                            errMsg = clientException?.toString() ?: serviceException.toString()
                        )
                    )
                    close()
                }
            })
            //在消费者协程cancel时执行此回调
            awaitClose { task.cancel() }
        }
    }

    /**
     * Runs the same validation and upload as uploadFileWithOssToken but through the synchronous
     * putObject call. The calling thread is held until the upload ends, no progress is reported,
     * and exactly one RESULT or ERROR event is returned.
     */
    suspend fun uploadFileWithOssNoProgress(ossToken: OssToken): OssEvent {
        //检查失败ossToken的各个参数是否不存在的情况，参数有问题立即清除缓存的token
        val accessKeyId = ossToken.accessKeyId
        val accessKeySecret = ossToken.accessKeySecret
        val securityToken = ossToken.securityToken
        if (accessKeyId.isNullOrEmpty() || accessKeySecret.isNullOrEmpty() || securityToken.isNullOrEmpty()
            || ossToken.uploadFile == null || ossToken.errCode != 0
        ) {
            NBLog.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            return OssEvent(
                file = ossToken.uploadFile, type = OssEventType.ERROR, errMsg = "ossToken参数错误：$ossToken"
            )
        }
        // These are the local copies checked above, which the isNullOrEmpty checks have smart-cast
        // to non-null.
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val oss = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)
        val put = PutObjectRequest(
            ossToken.bucketName,
            ossToken.objectKey,
            ossToken.uploadFile!!.absolutePath
        )
        try {
            // putObject reports failure by throwing, so client and service errors land in the
            // catch below. That catch clears the token map and turns the exception text into
            // errMsg.
            val putResult = oss.putObject(put)
            NBLog.d(TAG, "uploadFileWithOssNoProgress 上传文件成功,resultCode=" + putResult.statusCode)
            return OssEvent(file = ossToken.uploadFile, type = OssEventType.RESULT, objectKey = ossToken.objectKey, ossDomain = ossToken.domain)
        } catch (e: Exception) {
            NBLog.e(TAG, "uploadFileWithOssNoProgress 上传文件失败", e)
            clearCacheTokens()
            return OssEvent(
                file = ossToken.uploadFile, type = OssEventType.ERROR, objectKey = ossToken.objectKey,
                ossDomain = ossToken.domain, errMsg = e.toString()
            )
        }
    }

    /**
     * 追加上传文件到oss [ossToken]为要上传的数据与相关的token数据
     * [append]为追加上传的请求
     * [needProgress]为是否需要上传进度通知
     */
    fun uploadFileWithOssTokenAppend(ossToken: OssToken, append: AppendObjectRequest, needProgress: Boolean): Flow<OssEvent> {
        //检查失败ossToken的各个参数是否不存在的情况，参数有问题立即清除缓存的token
        val accessKeyId = ossToken.accessKeyId
        val accessKeySecret = ossToken.accessKeySecret
        val securityToken = ossToken.securityToken
        if (accessKeyId.isNullOrEmpty() || accessKeySecret.isNullOrEmpty() || securityToken.isNullOrEmpty()
            || ossToken.uploadFile == null || ossToken.errCode != 0
        ) {
            NBLog.e(TAG, "uploadFileWithOssTokenAppend失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            return flowOf(OssEvent(file = ossToken.uploadFile, type = OssEventType.ERROR, errMsg = "ossToken参数错误：$ossToken"))
        }
        return callbackFlow {
            val credentialProvider = OSSStsTokenCredentialProvider(ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken)
            val oss = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)
            // The progress callback is set on the caller's own request object, so reusing that
            // AppendObjectRequest for another upload replaces this callback.
            append.setProgressCallback { _, currentSize, totalSize ->
                //通知百分比
                if (needProgress) {
                    trySend(OssEvent(file = ossToken.uploadFile, type = OssEventType.PROGRESS, currentSize = currentSize, totalSize = totalSize))
                }
            }
            val task = oss.asyncAppendObject(append, object : OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> {
                override fun onSuccess(request: AppendObjectRequest?, result: AppendObjectResult?) {
                    // position carries nextPosition from the result, which the caller can use as
                    // the start of the next append. A missing result yields 0.
                    trySend(
                        OssEvent(
                            file = ossToken.uploadFile,
                            type = OssEventType.RESULT,
                            objectKey = ossToken.objectKey,
                            ossDomain = ossToken.domain,
                            position = result?.nextPosition ?: 0
                        )
                    )
                    close()
                }

                override fun onFailure(
                    request: AppendObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    clearCacheTokens()
                    // The ERROR event is emitted first. The close call below then ends the flow
                    // normally for a client-side failure, because let on a null service exception
                    // gives null. For a service failure it ends the flow with an AppendException,
                    // which the collector sees as a thrown error after this event.
                    trySend(
                        OssEvent(
                            file = ossToken.uploadFile,
                            type = OssEventType.ERROR,
                            objectKey = ossToken.objectKey,
                            ossDomain = ossToken.domain,
                            errMsg = clientException?.toString() ?: serviceException.toString()
                        )
                    )
                    // A refusal from the service ends the flow with the position and status it refused.
                    close(serviceException?.let { AppendException(append.position, it.statusCode) })
                }
            })
            //在消费者协程cancel时执行此回调
            awaitClose { task.cancel() }
        }
    }

    /**
     * Resolves a token for the given request parameters. Memory is checked first, and only on a
     * miss is the preferences entry read and parsed; an entry lacking credentials is erased there.
     * An unexpired memory token whose user id matches ToolsCore.userId is returned at once. Every
     * other path asks requestOssToken for a new token and passes the stored token only when memory
     * had none.
     */
    suspend fun getOssTokenSuspend(param: Map<String, String>): OssToken? {
        var resultToken: OssToken?
        val key: String = getTokenKey(param)
        // The key depends on the parameter map's iteration order, so the same pairs in another
        // order address a different entry.
        val cacheToken = cacheTokens[key]
        val userId: String? = ToolsCore.userId
        var ossToken2: OssToken? = null
        // When a memory token exists but has expired, this block is skipped. ossToken2 then stays
        // null, and the branch below requests a token without an expiration.
        if (cacheToken == null) {
            NBLog.d(TAG, "getOssTokenSuspend 内存中的没有token，从preference中获取 key = $key")
            val tokenJson = OssPreferences.getOssToken(key)
            ossToken2 = if (tokenJson.isNullOrEmpty()) {
                null
            } else {
                try {
                    NBMoshi.moshi.adapter<OssToken?>(object :
                        TypeReference<OssToken?>() {}.type).fromJson(tokenJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$tokenJson \n errMes : ${e.message}")
                    null
                }
            }
            NBLog.d(TAG, "preference中的token:$ossToken2, tokenJson = $tokenJson")
            if (ossToken2 != null && !checkToken(ossToken2)) {//preference 中的token校验不通过直接清理掉
                OssPreferences.saveOssToken(key, "")
                ossToken2 = null
            }
        }
        //判断内存中的token是否过期
        resultToken = if (cacheToken != null && !isTokenExpired(cacheToken)) {//返回未过期的token
            //判断token对应的用户是否一致 不一致规则移除token 重新请求
            val localUserId = cacheToken.getUserId()
            // The user id is the part of objectKey after its last slash. For example, objectKey
            // "logs/u/42" matches only when ToolsCore.userId is "42", and null on both sides also
            // counts as a match.
            if (localUserId == userId) {//userId一致 返回token
                NBLog.d(TAG, "getOssTokenSuspend 使用缓存/本地的ossToken")
                return cacheToken
            }
            //清除已存储的错误的token
            OssPreferences.saveOssToken(key, "")
            // On a user mismatch the stored JSON is erased, but the memory entry stays until a
            // successful result overwrites it below.
            requestOssToken(param, key, null)
        } else if (ossToken2 == null) {
            //清理本地的token后请求，不传expiration
            OssPreferences.saveOssToken(key, "")
            requestOssToken(param, key, null)
        } else {
            //本地token请求携带expiration
            requestOssToken(param, key, ossToken2)
        }
        //请求oss token失败时resultToken为null
        if (resultToken == null) {
            NBLog.d(TAG, "getOssTokenSuspend :resultToken == null")
            // A failed request leaves memory and preferences as the erasures above left them.
            return null
        }
        NBLog.d(TAG, "getOssTokenSuspend 保存获取到的ossToken:$resultToken")
        // A token lacking credentials still reaches memory and the caller but is not written to
        // preferences. A serialization failure writes an empty string, which the next lookup reads
        // as no stored token.
        if (this.checkToken(resultToken))
            OssPreferences.saveOssToken(key, try {
                NBMoshi.moshi.adapter<OssToken?>(object :
                    TypeReference<OssToken?>() {}.type).toJson(resultToken)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            })
        // Copies objectKey into originalObjectKey before caching, so both start equal.
        resultToken.originalObjectKey = resultToken.objectKey
        cacheTokens[key] = resultToken
        return resultToken
    }

    /**
     * Returns the token for the fixed key "key_PepOssToken". A token from memory or preferences is
     * reused only when its expiration is within 180 000 ms of now, it has all three credentials,
     * and its user id equals ToolsCore.userId. Otherwise the stored JSON is erased and
     * requestPepOssToken is called, and the result is saved only to preferences.
     */
    suspend fun getPepOssTokenSuspend(): OssToken? {
        var ossToken2 = cacheTokens["key_PepOssToken"]
        if (ossToken2 == null) {
            NBLog.d(TAG, "getPepOssTokenSuspend 内存中的没有token，从preference中获取 key = key_PepOssToken")
            val tokenJson = OssPreferences.getOssToken("key_PepOssToken")
            ossToken2 = if (tokenJson.isNullOrEmpty()) {
                null
            } else {
                try {
                    NBMoshi.moshi.adapter<OssToken?>(object :
                        TypeReference<OssToken?>() {}.type).fromJson(tokenJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$tokenJson \n errMes : ${e.message}")
                    null
                }
            }
            NBLog.d(TAG, "preference中的token:$ossToken2, tokenJson = $tokenJson")
        }
        //校验token的过期时间，与当前时间相差3分钟及以上视为不可用
        if (ossToken2?.expiration.isNullOrEmpty().not()) {
            val lastExpirationTime = DateUtil.parseTimeString(ossToken2?.expiration)
            if (abs(System.currentTimeMillis() - lastExpirationTime) >= EXPIRATION_TIME) {
                ossToken2 = null
            }
        }

        val userId: String? = ToolsCore.userId
        var ossUserId: String? = null
        // getUserId reads the text after the last slash of objectKey. For tokens built by
        // requestPepOssToken, that is the user id segment appended there.
        ossUserId = ossToken2?.getUserId()
        val resultToken: OssToken? = if (ossToken2 == null || !checkToken(ossToken2) || userId != ossUserId) {//token不能用 或者 本地没有token 或者 token对应的userId不是当前用户

            //重新请求token前,清除本地token
            OssPreferences.saveOssToken("key_PepOssToken", "")

            requestPepOssToken()
        } else {//返回未过期且有效的token
            return ossToken2
        }
        // A null result or a serialization failure stores an empty string, which leaves no usable
        // token in preferences.
        val tokenJson = if (resultToken != null) try {
            NBMoshi.moshi.adapter<OssToken?>(object :
                TypeReference<OssToken?>() {}.type).toJson(resultToken)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } else ""
        OssPreferences.saveOssToken("key_PepOssToken", tokenJson)
        return resultToken
    }

    //判断token的accessKeyId、accessKeySecret、securityToken是否有效
    private fun checkToken(ossToken: OssToken): Boolean {
        // All three credential fields must be non-null and non-empty. Endpoint, bucket and
        // expiration are not examined.
        return !ossToken.accessKeyId.isNullOrEmpty() && !ossToken.accessKeySecret.isNullOrEmpty() && !ossToken.securityToken.isNullOrEmpty()
    }

    /**
     * Fetches a token from ossService for the object key and the book, share and hcm parameters,
     * sending the stored token's expiration when one is given. A response fails when it is missing
     * or has a nonzero errCode, unless its retcode is "SUCC". On failure the memory and stored
     * entries are dropped, and one retry without expiration is returned as is, even if null.
     * Object keys containing "applog" go to requestLogOssToken instead.
     */
    private suspend fun requestOssToken(param: Map<String, String>, key: String, diskToken: OssToken?): OssToken? {
        var resultToken: OssToken?
        if (param["objectKey"]?.contains("applog") == true) {
            resultToken = requestLogOssToken(param, key, diskToken)
            return resultToken
        }
        val expiration = if (diskToken == null) "" else diskToken.expiration
        val objectKey = param["objectKey"]
        val bookId = param["book_id"]
        val shareImage = param["share_image"]
        val hcm = param["hcm"]
        var ossToken: OssToken? = null
        try {
            ossToken = ossService.getOssToken(objectKey, bookId, shareImage, hcm, expiration)
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d(TAG, "requestOssToken请求出错1:" + e.message)
        }
        NBLog.d(TAG, "requestOssToken(), ossToken = $ossToken , param = $param")
        resultToken = ossToken
        // Cases: a null response retries, errCode 0 is accepted, and errCode 5 with retcode "SUCC"
        // is also accepted and goes to the else branch.
        if ((ossToken == null || ossToken!!.errCode != 0) && ossToken?.retcode != "SUCC") {
            NBLog.d(TAG, "过期或请求报错，不携带过期时间再请求一遍，ossToken:$ossToken")
            //过期了就清空本地的过期token数据
            OssPreferences.saveOssToken(key, "")
            invalidToken(param)

            resultToken = try {
                ossService.getOssToken(objectKey, bookId, shareImage, hcm, "")
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(TAG, "requestOssToken请求出错2:" + e.message)
                null
            }
        } else {
            //如果本地缓存的endpoint 和新请求到的不一致，清除本地token并使用新请求的token
            val localToken = getLocalToken(param)
            // An empty endpoint in the new token never counts as a change.
            if (localToken != null && ossToken!!.endpoint.isNotEmpty() && localToken.endpoint != ossToken!!.endpoint) {
                NBLog.d(TAG, "endpoint改变 localToken = $localToken , ossToken = $ossToken")
                invalidToken(param)
                OssPreferences.saveOssToken(key, "")
                resultToken = ossToken
            } else if (diskToken != null && !checkToken(ossToken!!)) {
                NBLog.d(TAG, "使用内存/本地未过期的ossToken:$diskToken")
                resultToken = diskToken
            } else {
                NBLog.d(TAG, "使用请求的ossToken:$ossToken")
                resultToken = ossToken
            }
        }
        return resultToken
    }

    /**
     * Requests a log-upload token from the /api/get/utoken path on NBNetwork.nbHost, using a
     * signed parameter map instead of separate fields. The success test, the retry and the choice
     * among the new, stored and memory tokens follow requestOssToken.
     */
    private suspend fun requestLogOssToken(param: Map<String, String>, key: String, diskToken: OssToken?): OssToken? {
        var resultToken: OssToken?
        val requestParams: HashMap<String, Any> = HashMap()
        // user_id falls back to an empty string, so a request without a user still sends and signs
        // the key.
        requestParams["user_id"] = ToolsCore.userId ?: ""
        requestParams["package"] = ToolsCore.application!!.packageName
        if (!diskToken?.expiration.isNullOrEmpty()) {
            requestParams["Expiration"] = diskToken?.expiration ?: ""
        }
        // The timestamp is in whole seconds; for example, 1700000000123 ms becomes 1700000000.
        requestParams["timestamp"] = System.currentTimeMillis() / 1000
        // The signature covers the sorted map's toString with separators rewritten, followed by
        // the secret_key pair. Natural String order puts "Expiration" before the lowercase keys.
        // For example, "{package=p, timestamp=1, user_id=u}" becomes
        // "package=p&timestamp=1&user_id=u". Any comma, space or brace inside a value is rewritten
        // too.
        fun sign() = (
            requestParams.toSortedMap().toString()
                .replace(",", "&")
                .replace(" ", "").replace("{", "").replace("}", "") + "&secret_key=YOUR_SECRET_KEY"
        ).sha1()
        requestParams["sign"] = sign()
        var ossToken: OssToken? = null
        try {
            // The retry below reuses this same map without Expiration, with a new timestamp and
            // sign.
            ossToken = ossService.getOssToken(NBNetwork.nbHost + "/api/get/utoken", requestParams)
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d(TAG, "requestOssToken请求出错1:" + e.message)
        }
        NBLog.d(TAG, "requestOssToken(), ossToken = $ossToken , requestParams = $requestParams")
        resultToken = ossToken
        if ((ossToken == null || ossToken!!.errCode != 0) && ossToken?.retcode != "SUCC") {
            NBLog.d(TAG, "过期或请求报错，不携带过期时间再请求一遍，ossToken:$ossToken")
            //过期了就清空本地的过期token数据
            OssPreferences.saveOssToken(key, "")
            invalidToken(param)
            requestParams.remove("Expiration")
            // Removing sign first keeps the previous signature out of the sorted string that the
            // new one is computed over.
            requestParams.remove("sign")
            requestParams["timestamp"] = System.currentTimeMillis() / 1000
            requestParams["sign"] = sign()
            resultToken = try {
                ossService.getOssToken(NBNetwork.nbHost + "/api/get/utoken", requestParams)
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(TAG, "requestOssToken请求出错2:" + e.message)
                null
            }
        } else {
            //如果本地缓存的endpoint 和新请求到的不一致，清除本地token并使用新请求的token
            val localToken = getLocalToken(param)
            if (localToken != null && !ossToken!!.endpoint.isNullOrEmpty() && localToken.endpoint != ossToken!!.endpoint) {
                NBLog.d(TAG, "endpoint改变 localToken = $localToken , ossToken = $ossToken")
                invalidToken(param)
                OssPreferences.saveOssToken(key, "")
                resultToken = ossToken
            } else if (diskToken != null && !checkToken(ossToken!!)) {
                NBLog.d(TAG, "使用内存/本地未过期的ossToken:$diskToken")
                resultToken = diskToken
            } else {
                NBLog.d(TAG, "使用请求的ossToken:$ossToken")
                resultToken = ossToken
            }
        }
        return resultToken
    }

    //获取本地缓存的token,没有时返回null
    private fun getLocalToken(param: Map<String, String>): OssToken? {
        // Preferences are read on every call, even when the memory entry exists and is the one
        // returned. A parse failure is logged and treated as no stored token.
        val key: String = getTokenKey(param)
        val ossToken2 = cacheTokens[key]
        val tokenJson = OssPreferences.getOssToken(key)
        val ossToken3: OssToken? = if (tokenJson.isNullOrEmpty()) {
            null
        } else {
            try {
                NBMoshi.moshi.adapter<OssToken?>(object :
                    TypeReference<OssToken?>() {}.type).fromJson(tokenJson)
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d("moshi报错", "content:$tokenJson \n errMes : ${e.message}")
                null
            }
        }
        NBLog.d(TAG, "getLocalToken: diskToken = $ossToken3 , cacheToken = $ossToken2 , key = $key")
        return ossToken2 ?: ossToken3
    }

    //移除本地缓存的token
    fun invalidToken(params: Map<String, String>) {
        // Only the memory entry is removed. Preferences keep their JSON until a caller erases it.
        val key: String = getTokenKey(params)
        cacheTokens.remove(key)
    }

    /**
     * Empties the memory map for all keys but leaves preferences untouched, so later lookups
     * reload from them.
     */
    internal fun clearCacheTokens() {
        cacheTokens.clear()
    }

    /**
     * Returns the text after the last slash of objectKey: "a/b/42" gives "42" and "a/" gives an
     * empty string. A key that is null, empty or has no slash gives null.
     */
    private fun OssToken.getUserId(): String? {
        val objectKey = this.objectKey
        if (objectKey.isNullOrEmpty().not()) {
            if (objectKey!!.contains("/")) {
                return objectKey!!.substring(objectKey!!.lastIndexOf("/") + 1)
            }
        }
        return null
    }

    //生成key
    private fun getTokenKey(param: Map<String, String>): String {
        // Pairs are written as name_value with nothing between them, in the map's iteration order.
        // For example, {objectKey=x/1, book_id=7} gives "objectKey_x/1book_id_7".
        val stringBuilder = StringBuilder()
        for (s in param.keys) {
            stringBuilder.append(s).append('_').append(param[s] ?: "")
        }
        return stringBuilder.toString()
    }

    //判断token是否过期
    private fun isTokenExpired(ossToken: OssToken): Boolean {
        // The local clock is corrected by ToolsCore.serverDifferenceTime, and a token counts as
        // expired 180 000 ms before its expiration. For example, with an expiration of 12:00:00
        // and no clock difference, a check at 11:57:30 reports expired and one at 11:56:59 does
        // not.
        val tempTime: Long = DateUtil.parseTimeString(ossToken.expiration)
        return (System.currentTimeMillis() - ToolsCore.serverDifferenceTime
                >= tempTime - EXPIRATION_TIME)
    }

    /**
     * Makes two requests. A client-credentials call must return JSON with a non-empty
     * access_token, and a key request with that token must return a dataMap object holding the
     * credentials. Any exception, an empty access token or a missing dataMap yields null.
     */
    private suspend fun requestPepOssToken(): OssToken? {
        try {
            val params2: HashMap<String, Any> = LinkedHashMap()
            params2["client_id"] = "YOUR_CLIENT_ID"
            params2["client_secret"] = "YOUR_CLIENT_SECRET"
            params2["grant_type"] = "client_credentials"

            // optString returns an empty string when access_token is absent, and the check below
            // turns that into null.
            val token = JSONObject(ossService.getOssAccessToken(params2).string()).optString("access_token")
            if (token.isNullOrEmpty()) {
                return null
            }
            NBLog.d(PrinterType.PDP_RJ, TAG, "token received")
            val params: HashMap<String, Any> = LinkedHashMap()
            params["access_token"] = token
            params["deviceId"] = 40000
            params["expire"] = 1800
            val ossResult = JSONObject(ossService.getOssAccessKey(params).string()).optJSONObject("dataMap")
            NBLog.d(PrinterType.PDP_RJ, TAG, "dataMap received: ${ossResult != null}")
            return ossResult?.run {
                // errCode 0 lets this token pass the upload methods' parameter check. Credential
                // fields missing from dataMap arrive as empty strings, which that check and
                // checkToken reject.
                OssToken().apply {
                    this.errCode = 0
                    bucketName = "diandu-log-upload"
                    // The last path segment is the user id, which getUserId reads back when
                    // getPepOssTokenSuspend decides whether to reuse this token.
                    objectKey = "pdplogs/${ToolsCore.application!!.packageName}/${ToolsCore.userId}"
                    accessKeyId = ossResult.optString("accessKeyId")
                    accessKeySecret = ossResult.optString("accessKeySecret")
                    securityToken = ossResult.optString("securityToken")
                    // The endpoint comes from the system property nbtools.oss.endpoint when it is
                    // set, and otherwise from the default given here.
                    _endpoint = System.getProperty("nbtools.oss.endpoint", "oss-cn-beijing.aliyuncs.com")
                    this.expiration = DateUtil.formatCurrentTime("yyyy/MM/dd HH:mm:ss")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d(PrinterType.PDP_RJ, TAG, e.message ?: "")
        }
        return null
    }
}
