/*
 * Printer that passes each log line to the registered LogAdapters and appends a stack trace when a
 * throwable is given. The level methods go through a private log that takes the tag set by t() and
 * formats the arguments. It then calls the synchronized public log, which asks each adapter
 * isLoggable before handing over the text. The tag is kept per thread and used for one line.
 */
package com.renvatec.sdk.nb_tools.log

import android.util.Log
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 把日志交给已添加的 LogAdapter; t(tag) 只对下一条日志生效
 */
class PDPLoggerPrinter : Printer {
    private val adapters = mutableListOf<LogAdapter>()
    /**
     * ThreadLocal, so a tag set on one thread never labels a line logged from another thread.
     */
    private val localTag = ThreadLocal<String>()

    override fun t(tag: String?): Printer {
        // A null tag leaves any pending tag in place.
        if (tag != null) localTag.set(tag)
        return this
    }

    override fun d(message: String, vararg args: Any?) = log(Log.DEBUG, null, message, *args)

    /**
     * Calls toString() directly, so a null object logs the text null.
     */
    override fun d(`object`: Any?) = log(Log.DEBUG, null, `object`.toString())

    override fun e(message: String, vararg args: Any?) = e(null, message, *args)

    override fun e(throwable: Throwable?, message: String, vararg args: Any?) =
        log(Log.ERROR, throwable, message, *args)

    override fun w(message: String, vararg args: Any?) = log(Log.WARN, null, message, *args)

    override fun i(message: String, vararg args: Any?) = log(Log.INFO, null, message, *args)

    override fun v(message: String, vararg args: Any?) = log(Log.VERBOSE, null, message, *args)

    override fun wtf(message: String, vararg args: Any?) = log(Log.ASSERT, null, message, *args)

    override fun json(json: String?) = d(json ?: "Empty/Null json content")

    override fun xml(xml: String?) = d(xml ?: "Empty/Null xml content")

    /**
     * Synchronized together with addAdapter and clearLogAdapters, so the list does not change
     * while it is walked; this public entry neither reads nor clears the t() tag.
     */
    @Synchronized
    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        var text = message ?: ""
        if (throwable != null) {
            val writer = StringWriter()
            throwable.printStackTrace(PrintWriter(writer))
            // Example: message load with an IOException gives load, then " : ", then the full
            // printed stack trace.
            text += " : $writer"
        }
        for (adapter in adapters) {
            if (adapter.isLoggable(priority, tag)) adapter.log(priority, tag, text)
        }
    }

    @Synchronized
    override fun addAdapter(adapter: LogAdapter) {
        adapters.add(adapter)
    }

    @Synchronized
    override fun clearLogAdapters() {
        adapters.clear()
    }

    private fun log(priority: Int, throwable: Throwable?, msg: String, vararg args: Any?) {
        val tag = localTag.get()
        // The tag is removed before logging, so it labels this one line only.
        localTag.remove()
        // Formatting runs only when arguments are given, so a message with a bare % and no
        // arguments passes through unchanged.
        log(priority, tag, if (args.isEmpty()) msg else String.format(msg, *args), throwable)
    }
}
