/*
 * Printer that forwards every call to two Printers, first and then second. Adapters, tags and
 * clearing are applied to both, so each keeps its own adapter list. If the first throws, the
 * second is not called.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer

/**
 * 同时输出到两个 Printer
 */
class PrinterBuilderNB(private val first: Printer, private val second: Printer) : Printer {
    /**
     * Runs the block on first and then on second, always in that order.
     */
    private fun each(block: Printer.() -> Unit) {
        first.block()
        second.block()
    }

    /**
     * Returns this composite rather than an inner printer, so a call chained after t() still
     * reaches both.
     */
    override fun t(tag: String?): Printer = apply { each { t(tag) } }

    override fun d(message: String, vararg args: Any?) = each { d(message, *args) }

    override fun d(`object`: Any?) = each { d(`object`) }

    override fun e(message: String, vararg args: Any?) = each { e(message, *args) }

    override fun e(throwable: Throwable?, message: String, vararg args: Any?) = each { e(throwable, message, *args) }

    override fun w(message: String, vararg args: Any?) = each { w(message, *args) }

    override fun i(message: String, vararg args: Any?) = each { i(message, *args) }

    override fun v(message: String, vararg args: Any?) = each { v(message, *args) }

    override fun wtf(message: String, vararg args: Any?) = each { wtf(message, *args) }

    override fun json(json: String?) = each { json(json) }

    override fun xml(xml: String?) = each { xml(xml) }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) =
        each { log(priority, tag, message, throwable) }

    override fun addAdapter(adapter: LogAdapter) = each { addAdapter(adapter) }

    override fun clearLogAdapters() = each { clearLogAdapters() }
}
