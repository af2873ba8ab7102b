package com.renvatec.sdk.nb_tools

/**
 * 由字符串(如下载链接)生成的唯一标识, 可用作文件名
 */
fun String.getUniqueTag(): String = md5()

/**
 * 链接的最后一段路径, 没有时返回 null
 */
fun String.getLastPath(): String? = substringBefore('?').substringAfterLast('/').ifEmpty { null }

/**
 * 转为 Int, 不是整数时返回 defaultValue
 */
fun String.toInt(defaultValue: Int): Int = toIntOrNull() ?: defaultValue
