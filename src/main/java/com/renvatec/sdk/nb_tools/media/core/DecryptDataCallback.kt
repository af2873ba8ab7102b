package com.renvatec.sdk.nb_tools.media.core

import java.io.File

/**
 * Usable wherever a () -> Unit is expected; invoke writes value into cacheFile.
 */
internal class DecryptDataCallback(private val cacheFile: File, private val value: String) : () -> Unit {
    override fun invoke() {
        cacheFile.parentFile?.mkdirs()
        cacheFile.writeText(value)
    }
}
