/*
 * Collects download settings through a chained builder and turns them into a DownloadTask. Each
 * setter stores one value and returns the same Builder, so calls can come in any order before
 * build(). Anything not set keeps its default: an empty url and path, both flags false, and
 * GlobalScope.
 */
package com.renvatec.sdk.nb_tools.download

import android.content.Context
import com.renvatec.sdk.nb_tools.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/**
 * Serves only as the namespace for Builder and holds no state of its own.
 */
class OkDownload {

    /**
     * Keeps the application context taken from the given context, so the task does not hold a
     * shorter-lived one such as an Activity.
     */
    class Builder(context: Context) {
        // 全局上下文
        private val appContext = context.applicationContext

        // 下载链接
        private var url = ""

        // 文件存储路径
        private var destinationPath = ""

        // 禁止断点续传，默认不禁止
        private var disableBreakPoint = false

        // 禁止多任务下载，默认不禁止
        private var disableMultiTaskDownload = false

        // 协程作用域，可不指定，默认 GlobalScope
        private var scope: CoroutineScope = GlobalScope

        /**
         * 下载链接
         */
        fun url(url: String): Builder {
            this.url = url
            return this
        }

        /**
         * 设置文件存储路径, 即文件下载完成后最后存储的路径
         */
        fun destinationPath(destinationPath: String): Builder {
            this.destinationPath = destinationPath
            return this
        }

        /**
         * 是否禁止断点续传，默认不禁止
         */
        fun disableBreakPoint(disableBreakPoint: Boolean): Builder {
            this.disableBreakPoint = disableBreakPoint
            return this
        }

        /**
         * 是否禁止多任务下载，默认不禁止
         */
        fun disableMultiTaskDownload(disableMultiTaskDownload: Boolean): Builder {
            this.disableMultiTaskDownload = disableMultiTaskDownload
            return this
        }

        /**
         * @param scope
         * null
         *    如果为 null，保持当前的协程作用域（默认 GlobalScope）
         * 值
         *    如果非 null，则使用该协程作用域下载
         */
        fun scope(scope: CoroutineScope?): Builder {
            if (null != scope) {
                this.scope = scope
            }
            return this
        }

        /**
         * Nothing is checked here. An empty url or path goes to DownloadTask unchanged.
         */
        fun build(): DownloadTask {
            return DownloadTask(appContext, url, scope, destinationPath, disableBreakPoint, disableMultiTaskDownload)
        }
    }
}
