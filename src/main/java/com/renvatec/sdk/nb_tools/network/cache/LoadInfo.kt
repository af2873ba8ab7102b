package com.renvatec.sdk.nb_tools.network.cache

/**
 * 缓存的参数信息
 */
abstract class LoadInfo(val id: String = "", val timeout: Long){

}
