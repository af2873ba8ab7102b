/*
 * Encrypts and decrypts bytes and text with AES in CBC mode, deriving each key from a key text
 * through MD5. Every public method builds a fresh Cipher through cipher, so no cipher state is
 * shared between calls. Decryption paths catch failures and return null, or an empty string for
 * text.
 */
package com.renvatec.sdk.nb_tools

import android.util.Base64
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 书本资源的加解密: AES/CBC/PKCS5Padding, 密钥为密钥文本的 MD5(16 字节), IV 为 16 个 0。
 * 书本文件(页面图片、音频)的密钥文本是其链接的最后一段路径(文件名)。
 */
object EncipherUtils {
    // encrypt(String)/decrypt(String) 的密钥文本
    private const val TEXT_KEY = "nb_tools"
    // 人教鉴权数据的密钥文本
    private const val RJ_DATA_KEY = "rj_data"

    private fun cipher(mode: Int, key: String): Cipher {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key text.
        val keyBytes = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ByteArray(16)))
        }
    }

    /**
     * 解密失败时返回 null
     */
    fun decryptByByteArray(key: String, data: ByteArray): ByteArray? =
        runCatching { cipher(Cipher.DECRYPT_MODE, key).doFinal(data) }.getOrNull()

    /**
     * A missing path or a directory gives null without reading anything.
     */
    fun decrypt(key: String, file: File): ByteArray? =
        if (file.isFile) decryptByByteArray(key, file.readBytes()) else null

    /**
     * 密钥为链接的最后一段路径
     */
    fun decryptByUrl(url: String, data: ByteArray): ByteArray? =
        url.getLastPath()?.let { decryptByByteArray(it, data) }

    /**
     * A null input gives null, and so does a failed decryption; the decrypted bytes are read as
     * UTF-8.
     */
    fun decryptRjData(data: ByteArray?): String? =
        data?.let { decryptByByteArray(RJ_DATA_KEY, it) }?.toString(Charsets.UTF_8)

    /**
     * 加密为 Base64 文本
     */
    fun encrypt(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, TEXT_KEY).doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /**
     * encrypt 的逆运算; 解不开时返回 ""
     */
    fun decrypt(text: String?): String = runCatching {
        // Malformed Base64 makes decode throw. runCatching turns that into an empty string, and
        // the elvis operator does the same for a failed decryption.
        decryptByByteArray(TEXT_KEY, Base64.decode(text, Base64.NO_WRAP))?.toString(Charsets.UTF_8)
    }.getOrNull() ?: ""
}
