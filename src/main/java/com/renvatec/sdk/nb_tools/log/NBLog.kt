/*
 * Static logging facade over NBLogger. defaultInit registers a console adapter with a pid-based
 * tag and a file adapter. The d and e overloads choose a Printer through NBLogger.t, so calls that
 * pass no PrinterType go to the file printer only.
 */
package com.renvatec.sdk.nb_tools.log

import android.os.Process
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy

object NBLog{

    /**
     * SDK 的日志标签, 也是书本数据库的文件名
     */
    const val TAG = "NBMagicBook"

    fun defaultInit() {
        // Puts the process id in the tag, so each process's lines can be told apart.
        val tag = "[PDP_SDK-${Process.myPid()}]"
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .methodCount(0)
            .methodOffset(0)
            .tag(tag)
            .showThreadInfo(false)
            .build()

        NBLogger.addConsoleAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returns true for every priority and tag, so the console adapter never filters
            // anything out.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return true
            }
        })

        NBLogger.addPartyLogAdapter(tag)
    }

    /**
     * 打印该函数的堆栈
     */
    @JvmStatic
    fun stackTrack(tag: String?, message: String){
        // fillInStackTrace records the stack at this call, and the exception is only logged as an
        // error next to the message. It is never thrown.
        NBLogger.t(null, tag).e(RuntimeException("here").fillInStackTrace(), message)
    }

    /**
     * 重载的 debug 打印日志
     */
    @JvmStatic
    fun d(type: PrinterType? = null, tag: String? = null, msg: String?) {
        NBLogger.t(type, tag).d(msg)
    }

    /**
     * 重载的 debug 打印日志
     */
    @JvmStatic
    fun d(msg: String?) {
        NBLogger.t(null, null).d(msg)
    }

    /**
     * 重载的 debug 打印日志
     */
    @JvmStatic
    fun d(tag: String?, obj: Any?) {
        // With a null type NBLogger.t returns the file printer without applying the tag, so the
        // tag is dropped here.
        NBLogger.t(null, tag).d(obj)
    }

    /**
     * 重载的 debug 打印日志
     */
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        NBLogger.t(null, tag).d(msg)
    }

    /**
     * 重载的 错误 打印日志
     */
    @JvmStatic
    fun e(type: PrinterType? = null, tag: String?, msg: String, t: Throwable? = null) {
        // t may be null, and then only msg is logged.
        NBLogger.t(type, tag).e(t, msg)
    }

    /**
     * 重载的 错误 打印日志
     */
    @JvmStatic
    fun e(msg: String) {
        NBLogger.t(null, null).e(msg)
    }

    /**
     * 重载的 错误 打印日志
     */
    @JvmStatic
    fun e(tag: String?, msg: String, t: Throwable? = null) {
        NBLogger.t(null, tag).e(t, msg)
    }
}
