package com.renvatec.sdk.nb_tools.glide.encrypted.file

import java.io.File

/**
 * 加密的文件
 */
data class EncryptFile(val file: File,val key:String)
