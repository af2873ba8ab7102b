package com.renvatec.pepsdk.data

/**
 * 全部书本列表接口的返回
 */
class PepAllBookData
