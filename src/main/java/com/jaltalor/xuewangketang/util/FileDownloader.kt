/*
 * Copies the body of a URL into a local file in 4 KB chunks and reports the outcome as a Boolean
 * instead of throwing on I/O errors.
 */
package com.jaltalor.xuewangketang.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FileDownloader {
    companion object {
        private const val BUFFER_SIZE = 4096
         /**
          * Blocks until the transfer ends, so it must not run on Android's main thread. A
          * malformed URL or an error response surfaces as an IOException and returns false, and
          * bytes written before a failure remain in the file.
          */
         fun downloadFile(urlString: String?, destinationPath: String?): Boolean {
            return try {
                val url = URL(urlString)
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 5000 // 设置连接超时时间为5秒
                    connection.inputStream.use { inputStream: InputStream ->
                        FileOutputStream(File(destinationPath)).use { outputStream ->
                            val buffer = ByteArray(BUFFER_SIZE)
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                            outputStream.flush()
                        }
                    }
                } finally {
                    // Runs after both use blocks have closed their streams, whether or not the
                    // copy failed.
                    connection.disconnect()
                }
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }

}
