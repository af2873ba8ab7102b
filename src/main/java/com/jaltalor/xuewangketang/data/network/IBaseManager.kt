/*
 * Contract for managers set up by init and torn down by clear.
 */
package com.jaltalor.xuewangketang.data.network

import android.content.Context

interface IBaseManager {

    fun init(context: Context)
    //扩展核心方法
    fun clear(context: Context)
}
