package com.renvatec.sdk.nb_tools.media.core

import com.fort.andJni.JniLib1737531201
import java.io.File

/**
 * Usable wherever a () -> Unit is expected; invoke takes no arguments, only cacheFile and value.
 */
internal class DecryptDataCallback(private val cacheFile: File, private val value: String) : () -> Unit {
    override fun invoke() {
        JniLib1737531201.cV(this, 3009)
    }
}
