package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.BookInitialize

/**
 * 修改图书鉴权实现，如白名单
 */
interface IOpenBookConfigService {

    /**
     * 修改图书鉴权实现，如白名单
     * @param bookInitialize BookInitialize
     */
    fun modifyBookAuthConfig(bookInitialize: BookInitialize)

}
