/*
 * A Media3 data source that reads an encrypted audio file in full, decrypts it into memory, and
 * serves the requested byte range from that buffer. open picks the source by URI scheme: a bundled
 * asset, an http(s) file cached in the book folder, or a local file path. It then stores the
 * plaintext in data and sets the read window. read copies bytes from that window until
 * bytesRemaining reaches zero, and close drops the buffer. The transfer calls report the
 * initializing, started, transferred and ended events to BaseDataSource in that order.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.common.C
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 自定义数据源，解密音频数据
 *
 */
@UnstableApi
class EncryptDataSource constructor(
    private val context: Context, private val bookId: String) : BaseDataSource(false) {

    private var uri: Uri? = null
    private var readPosition = 0
    /**
     * Counts the bytes left in the requested window, which can end before the end of data.
     */
    private var bytesRemaining = 0
    private var opened = false
    private var data = ByteArray(0)

    @UnstableApi
    override fun getUri(): Uri? = uri

    /**
     * The whole file is decrypted into memory; open returns the readable length and read returns
     * C.RESULT_END_OF_INPUT once exhausted.
     */
    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        // Called before any I/O, so listeners see the transfer begin even if decryption then
        // throws.
        transferInitializing(dataSpec)
        decryptData(dataSpec.uri)
        readPosition = dataSpec.position.toInt()
        bytesRemaining = data.size - readPosition
        // For example, with 1000 decrypted bytes, position 200 and length 300, the window is
        // min(800, 300) = 300. Position 1200 gives -200, which is rejected below.
        if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            bytesRemaining = minOf(bytesRemaining.toLong(), dataSpec.length).toInt()
        }
        if (bytesRemaining < 0) throw IOException("position beyond the data: ${dataSpec.position}")
        // close uses this flag to send transferEnded only for an open that succeeded.
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining.toLong()
    }

    @UnstableApi
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // A zero-length request returns 0 before the end check, so it is answered even when the
        // window is exhausted.
        if (readLength == 0) return 0
        if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT
        val length = minOf(readLength, bytesRemaining)
        System.arraycopy(data, readPosition, buffer, offset, length)
        readPosition += length
        bytesRemaining -= length
        bytesTransferred(length)
        return length
    }

    @UnstableApi
    override fun close() {
        uri = null
        // Frees the decrypted buffer; the next open decrypts again from the source.
        data = ByteArray(0)
        if (opened) {
            opened = false
            transferEnded()
        }
    }


    /**
     * 解密数据实现
     */
    private fun decryptData(uri: Uri) {
        when (uri.scheme) {
            "asset" -> assetDecrypt(uri)
            "http", "https" -> {
                // 书本文件夹中已有的文件直接使用, 否则下载(加密的)文件并保存到书本文件夹
                val url = uri.toString()
                // The cached copy is stored still encrypted, so every open decrypts it again.
                val localFile = BookDirHelper.getBookDetailResource(bookId, url)
                val bytes = if (localFile.isFile) {
                    localFile.readBytes()
                } else {
                    // A blocking request on the caller's thread with a new client each time; a
                    // response outside the 2xx range throws IOException.
                    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $url")
                        response.body!!.bytes()
                    }.also {
                        // The file is created first, then the downloaded bytes are written into
                        // it.
                        NBFile.createFile(localFile)
                        localFile.writeBytes(it)
                    }
                }
                // The key comes from the URI's last path segment, not from the local file name.
                aesDecrypt(uri.lastPathSegment, bytes)
            }
            else -> aesDecrypt(uri.lastPathSegment, File(uri.path!!).readBytes())
        }
    }

    /**
     * 解密资源数据
     *
     * @param uri 输入流路径
     */
    private fun assetDecrypt(uri: Uri) {
        val path = uri.path!!.removePrefix("/").removePrefix("android_asset/")
        context.assets.open(path).use { aesDecrypt(uri.lastPathSegment, it.readBytes()) }
    }

    /**
     * Replaces data only when decryption succeeds; a null result becomes an IOException. call runs
     * only after that.
     */
    private fun aesDecrypt(name: String?, data: ByteArray, call: (() -> Unit)? = null) {
        // 密钥为文件名
        this.data = EncipherUtils.decryptByByteArray(name.orEmpty(), data)
            ?: throw IOException("decrypt failed: $name")
        call?.invoke()
    }

    companion object {
        private const val TAG = "EncryptDataSource"
    }
}
