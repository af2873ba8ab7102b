/*
 * Downloads a URL into a file on the IO dispatcher, streaming it in 8 KB chunks and reporting
 * percentage progress on the main thread. Any exception becomes a failed Result instead of being
 * thrown, and success returns the same file object that was passed in.
 */
package com.jaltalor.xuewangketang.data.network

import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 挂起函数的下载到本地方法
 * @param url 下载资源url
 * @param outputFile 保存的文件
 * @param onProgress 更新进度
 */
suspend fun downloadFileWithCoroutine(
    url: String,
    outputFile: File,
    onProgress: (Int) -> Unit = {}
): Result<File> = withContext(Dispatchers.IO) {
    try {
        val connection = URL(url).openConnection()
        connection.connect()

        connection.getInputStream().use { input ->
            FileOutputStream(outputFile).use { output ->
                val totalSize = connection.getContentLength()
                var downloadedSize = 0

                val data = ByteArray(8192)
                var bytesRead = input.read(data)

                while (bytesRead != -1) {
                    output.write(data, 0, bytesRead)
                    downloadedSize += bytesRead

                    // 在主线程中更新进度
                    if (totalSize > 0) {
                        // getContentLength returns -1 when the length is unknown, so progress is
                        // skipped then; otherwise every chunk triggers a main-thread callback.
                        withContext(Dispatchers.Main) {
                            // Float division avoids integer truncation, so 250 of 1000 bytes gives
                            // 25.
                            val progress = (downloadedSize.toFloat() / totalSize * 100).toInt()
                            onProgress(progress)
                        }
                    }

                    bytesRead = input.read(data)
                }
            }
        }
        Result.success(outputFile)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
