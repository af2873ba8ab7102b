package com.jaltalor.xuewangketang.data.network.exception

import java.io.IOException

/**
 * 无网络异常
 */
class NoNetWorkException : IOException()
