package com.jaltalor.xuewangketang.util

import java.io.File

object FileUtil {

    /** The whole text of the file at [path]; throws when it can't be read. */
    fun readFileFromInternalStorage(path: String): String = File(path).readText()
}
