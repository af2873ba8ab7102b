/*
 * Keeps byte payloads in a disk LRU cache keyed by the md5 of a url string, and reads them back as
 * UTF-8 text. init must run before the first save, get or clear, because the cache is opened
 * lazily from app's cache directory on first use. If no directory is found, the lazy value is null
 * and every operation quietly does nothing.
 */
package com.renvatec.sdk.nb_tools.network.cache

import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.Environment.isExternalStorageRemovable
import com.renvatec.sdk.nb_tools.ToolsCore
import com.jakewharton.disklrucache.DiskLruCache
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.toInt
import java.io.BufferedOutputStream
import java.io.File

class CacheHelper {
    companion object{
        /**
         * 40 MiB (41,943,040 bytes); past this the library evicts the least recently used entries.
         */
        private const val MAX_SIZE = 40 * 1024 * 1024L
    }

    private lateinit var app: Application

    fun init(app: Application): CacheHelper {
        this.app = app
        return this
    }

    private val diskLruCacheDelegate = lazy(DiskLruCacheInitializer(this))

    fun saveCacheData(url: String, data: ByteArray) {
        getDiskLruCache()?.use {
            // Runs inside use, so the cache is closed once this block ends; a null editor skips
            // the write.
            val editor = it.edit(url.md5())?: return
            BufferedOutputStream(editor.newOutputStream(0)).use{
                it.write(data)
            }
            editor.commit()
        }
    }

    fun getCacheData(url: String): String? {
        return getDiskLruCache()?.use {
            val snapshot = it.get(url.md5()) ?: return null
            snapshot.use {snapshot->
                if(snapshot.getInputStream(0).available() > 0){
                    snapshot.getInputStream(0).readBytes().toString(Charsets.UTF_8)
                }else{
                    null
                }
            }
        }
    }

    internal fun getDiskCachePath(context: Context): String? {
        // A non-removable external volume is used even when it is not reported mounted, and
        // externalCacheDir itself may still be null.
        val cachePath: String? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !isExternalStorageRemovable()) {
            context.externalCacheDir?.path
        } else {
            context.cacheDir?.path
        }
        return cachePath
    }

    private fun getDiskLruCache(): DiskLruCache? {
        return diskLruCacheDelegate.value
    }

    fun clear(url: String) {
        getDiskLruCache()?.remove(url.md5())
    }

    private class DiskLruCacheInitializer(
        private val helper: CacheHelper
    ) : () -> DiskLruCache? {
        override fun invoke(): DiskLruCache? {
            val s = helper.getDiskCachePath(helper.app)
            return if (s.isNullOrEmpty()) {
                null
            } else {
                val lruCacheFile = File("${s}${File.separator}networkCache")
                // One value per entry, matching index 0 in save and get.
                DiskLruCache.open(lruCacheFile, ToolsCore.versionCode.toInt(0), 1, MAX_SIZE)
            }
        }
    }
}
