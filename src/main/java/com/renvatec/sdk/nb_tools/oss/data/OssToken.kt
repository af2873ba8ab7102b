/*
 * Holds the OSS credentials and upload target returned by the token service, with Moshi mapping
 * keys such as errcode and AccessKeySecret onto camel-case properties. uploadFile has no JSON key
 * and is set only in code, next to the object keys that name where the file goes.
 */
package com.renvatec.sdk.nb_tools.oss.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.File

/**
 * Description: OSS 鉴权实体类
 */
@JsonClass(generateAdapter = true)
data class OssToken(
    @Json(name = "errcode")
    var errCode: Int = 0,
    var retcode: String? = null,
    var domain: String? = null,
    var description: String? = null,

    @Json(name = "AccessKeySecret")
    var accessKeySecret: String? = null,

    @Json(name = "SecurityToken")
    var securityToken: String? = null,

    @Json(name = "Expiration")
    var expiration: String? = null,

    @Json(name = "AccessKeyId")
    var accessKeyId: String? = null,

    var bucketName: String? = null,

    @Json(name = "endpoint")
    var _endpoint: String? = null,

    var omsCid: String? = null,

    /**
     * oss 文件在服务器上文件路径
     */
    var objectKey: String? = null,

    /**
     * 原始上传到 oss 的文件路径
     */
    var originalObjectKey: String? = null,

    /**
     * 待上传的文件
     */
    var uploadFile: File? = null
) {
    val endpoint: String
        get() {
            return if (_endpoint?.startsWith("http") == true) {
                _endpoint ?: ""
            } else {
                "https://" + _endpoint
            }
        }

    override fun toString(): String {
        return "OssToken(errCode=$errCode, retcode=$retcode, domain=$domain, description=$description, " +
                "accessKeySecret=$accessKeySecret, securityToken=$securityToken, expiration=$expiration, " +
                "accessKeyId=$accessKeyId, bucketName=$bucketName, _endpoint=$_endpoint, omsCid=$omsCid, " +
                "objectKey='$objectKey', originalObjectKey=$originalObjectKey, uploadFile=$uploadFile)"
    }
}
