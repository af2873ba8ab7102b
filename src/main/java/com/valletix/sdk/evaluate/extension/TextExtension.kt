package com.valletix.sdk.evaluate.extension

/**
 * 去掉评测类型标记，如【英文句子】【中文拼音】
 */
fun String?.removeSpecialSymbol(): String? = this?.replace(Regex("【[^】]*】"), "")?.trim()

/**
 * 去掉换行
 */
fun String?.removeLineSeparator(): String = orEmpty().replace(Regex("[\\r\\n]"), "")

/**
 * 去掉方括号
 */
fun String.replaceSquareBrackets(): String = replace(Regex("[\\[\\]［］]"), "")

/**
 * 界面展示用的评测文本
 */
fun String.getHandledShowText(): String = removeSpecialSymbol().removeLineSeparator().replaceSquareBrackets()
