/*
 * Holds two separate printers, one for the console and one for the file, each created on first
 * use. Adapters are added to one of them. t decides which printer, or which combination through
 * PrinterBuilderNB, a log call goes to. partyLogKeyMsg always writes at debug level to the file
 * printer.
 */
package com.renvatec.sdk.nb_tools.log

import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer

object NBLogger{
    private val consolePrinter: Printer by lazy {
        PDPLoggerPrinter()
    }

    private val filePrinter: Printer by lazy {
        PDPLoggerPrinter()
    }

    var externalPrinter: Printer? = null

    fun clearLogAdapters() {
        // Only the file printer's adapters are removed; console adapters stay registered.
        filePrinter.clearLogAdapters()
    }

    fun addConsoleAdapter(adapter: LogAdapter) {
        consolePrinter.addAdapter(adapter)
    }

    fun addPartyLogAdapter(tag: String?) {
        // Each call adds another adapter, so calling it twice can write each line twice.
        filePrinter.addAdapter(NBPartLogAdapter(tag))
    }

    fun partyLogKeyMsg(message: String?) {
        filePrinter.d(message)
    }

    fun partyLogKeyMsg(message: PartyLogKeyMsg) {
        // Writes message.toString() at debug level.
        filePrinter.d(message.toString())
    }

    /**
     * 创建一个Logger
     */
    fun t(type: PrinterType?, tag: String?): Printer {
        // NONE_PRINTER prints to the console with the tag. FILE_PRINTER and null print to the file
        // without the tag. ALL, PDP and PDP_RJ print to both.
        return when (type) {
            PrinterType.NONE_PRINTER -> {
                consolePrinter.t(tag)
            }
            PrinterType.FILE_PRINTER -> {
                filePrinter
            }
            PrinterType.ALL, PrinterType.PDP, PrinterType.PDP_RJ -> {
                filePrinter.let { PrinterBuilderNB(it, consolePrinter) }
            }
            null -> {
                filePrinter
            }
        }
    }
}
