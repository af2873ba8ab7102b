package com.renvatec.sdk.bookreader.utils

import com.fort.andJni.JniLib1737531201

/**
 * 获取书籍签名
 */
object BookSignatureUtils {
    /**
     * 比对服务端签名是否相等
     */
    fun contrastSignature(serviceSignature: String): Boolean = JniLib1737531201.cZ(this, serviceSignature, 579)

    /**
     * 获取应用签名
     */
    fun getAppSignatureMD5(): String = JniLib1737531201.cL(this, 580) as String
}
