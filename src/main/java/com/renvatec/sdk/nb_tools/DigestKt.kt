/*
 * Hashes strings with MessageDigest into lower-case hex and encodes strings as Base64. Strings are
 * turned into bytes with toByteArray, which uses UTF-8.
 */
package com.renvatec.sdk.nb_tools

import java.security.MessageDigest

fun String.md5(): String = digest("MD5")
fun String.sha1(): String = digest("SHA-1")
fun String.sha256(): String = digest("SHA-256")
fun String.sha512(): String = digest("SHA-512")

/**
 * A fresh MessageDigest is created per call, so the helpers share no state. The hex string is
 * twice the digest length, for example 32 characters for MD5.
 */
private fun String.digest(algorithm: String) = MessageDigest.getInstance(algorithm).run {
    val bytes = toByteArray()
    update(bytes, 0, bytes.size)
    digest().commonHex()
}

val HEX_DIGIT_CHARS = "0123456789abcdef".toCharArray()

fun ByteArray.commonHex(): String {
    val result = CharArray(size * 2)
    var index = 0
    forEach {
        // The masks undo sign extension. Byte 0xAB is -85 as an Int, shr 4 gives -6, and masking
        // with 0xf keeps 10, which maps to a. The low nibble 11 maps to b.
        result[index++] = HEX_DIGIT_CHARS[it shr 4 and 0xf]
        result[index++] = HEX_DIGIT_CHARS[it and 0xf]
    }
    return result.concatToString()
}

/**
 * Both infix helpers widen the Byte to Int first, so the chained byte expressions above become Int
 * operations.
 */
infix fun Byte.shr(other: Int): Int = toInt() shr other

infix fun Byte.and(other: Int): Int = toInt() and other

val BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
val BASE64_URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray()

fun String.base64() = encodeBase64(toByteArray())

private fun encodeBase64(src: ByteArray, map: ByteArray = BASE64): String {
    // Output length rounds up to whole four-character groups. For example, 5 bytes give (5+2)/3*4
    // = 8.
    val dst = ByteArray((src.size + 2) / 3 * 4)
    var si = 0
    var di = 0
    val len = src.size - src.size % 3
    while (si < len) {
        // Three bytes are packed into 24 bits, each masked with 0xFF to drop the sign, then split
        // into four 6-bit indexes.
        val i = src[si++].toInt() and 0xFF shl 16 or
                (src[si++].toInt() and 0xFF shl 8) or
                (src[si++].toInt() and 0xFF)
        dst[di++] = map[i ushr 18 and 0x3f]
        dst[di++] = map[i ushr 12 and 0x3f]
        dst[di++] = map[i ushr 6 and 0x3f]
        dst[di++] = map[i and 0x3f]
    }
    // Leftover bytes are padded. One byte yields two characters plus ==, and two bytes yield three
    // plus =. For example, Ma (0x4D 0x61) gives i = 0x4D61 and TWE=.
    when (src.size - si) {
        1 -> {
            val i = src[si].toInt() and 0xFF
            dst[di++] = map[i ushr 2]
            dst[di++] = map[i and 0x03 shl 4]
            dst[di++] = '='.toByte()
            dst[di++] = '='.toByte()
        }
        2 -> {
            val i = (src[si].toInt() and 0xFF shl 8) or (src[si + 1].toInt() and 0xFF)
            dst[di++] = map[i ushr 10]
            dst[di++] = map[i ushr 4 and 0x3f]
            dst[di++] = map[i and 0x0f shl 2]
            dst[di++] = '='.toByte()
        }
    }
    return dst.toUtf8String()
}

fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)
