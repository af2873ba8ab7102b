/*
 * Downloads an encrypted image over OkHttp, saves the raw bytes to a file, decrypts that file and
 * gives Glide a stream over the plain bytes. loadData builds and enqueues the request, and OkHttp
 * then calls onResponse or onFailure on its own thread, which report through the callback saved in
 * loadData. cleanup closes the decrypted stream and the response body and drops the callback.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class EncryptedStreamFetcher : DataFetcher<InputStream>,Callback{

    companion object {
        private const val TAG = "OkHttpFetcher"
    }

    private val client:Call.Factory
    private val encryptedUrl : EncryptedUrl


    constructor( client: Call.Factory, encryptedUrl: EncryptedUrl){
        this.client = client
        this.encryptedUrl = encryptedUrl
    }

    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * Volatile because cancel can run on a different thread from the one that set it in loadData.
     */
    @Volatile
    private var call: Call? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override  fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(encryptedUrl.url)
        for ((key, value) in encryptedUrl.headers) {
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()
        this.callback = callback // 监听request的状态
        call = client.newCall(request)
        call?.enqueue(this)
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // 关闭失败可忽略
        }
        responseBody?.close()
        // With the callback cleared, a response arriving later is dropped instead of reported.
        callback = null
    }

    /**
     * Reached for network errors and also when the call was cancelled.
     */
    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Saved before the success check so that cleanup also closes the body of a failed
        // response.
        responseBody = response.body
        if (response.isSuccessful) {
            val contentLength: Long = Preconditions.checkNotNull(responseBody).contentLength()
            val inputStream = responseBody!!.byteStream()
            // The wrapper makes a body shorter than its declared length fail with an IOException,
            // which the catch below turns into a load failure.
            val ins = ContentLengthInputStream.obtain(inputStream, contentLength)

            try {
                val imgFile = BookDirHelper.getBookDetailResource(encryptedUrl.bookId,encryptedUrl.url)
                NBFile.createFile(imgFile)
                ins.use { inputStream ->
                    FileOutputStream(imgFile).use {
                        val data = ByteArray(1024)
                        var count = -1
                        // Only count bytes are written because a read can be partial: a 2500-byte
                        // body is copied as 1024, 1024 and 452.
                        while ((inputStream.read(data).also { count = it }) != -1) {
                            it.write(data, 0, count)
                        }
                        it.flush()
                    }
                }
                // The whole downloaded file is read back into memory and decrypted in one step.
                val imgByteArr = EncipherUtils.decryptByUrl(encryptedUrl.url,imgFile.readBytes())
                if(imgByteArr == null){
                    NBLog.d("网络下载图片解密失败，file path: ${imgFile.path}; url: ${encryptedUrl.url}")
                    //删除图片文件
                    NBFile.fileDelete(imgFile)

                    callback?.onLoadFailed(IllegalStateException("stream decrypt failed"))
                }else{

                    // Kept in the field so cleanup can close it.
                    stream = ByteArrayInputStream(imgByteArr)
                    callback?.onDataReady(stream)
                }
            } catch (e: Exception) {
                callback?.onLoadFailed(e)
            }
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }
}
