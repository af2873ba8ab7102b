/*
 * Turns objects and throwables into log strings. A throwable whose cause chain holds an
 * UnknownHostException produces an empty string, not a stack trace.
 */
package com.renvatec.sdk.nb_tools.log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

internal object NBLogUtil {

    /**
     * 从异常中拿到 StackTrace
     */
    fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }

        // Walks the whole cause chain, so a wrapped UnknownHostException also suppresses the
        // trace.
        var t = tr
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * null gives "null", a String is returned as is, a Throwable gives its stack trace, and
     * anything else gives toString().
     */
    fun toString(any: Any?): String {
        return if (any == null) {
            "null"
        } else when (any) {
            is String -> {
                any
            }
            !is Throwable -> {
                any.toString()
            }
            else -> {
                getStackTraceString(any)
            }
        }
    }
}
