package com.renvatec.sdk.bookreader.preference

import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * 自定义的技术组件需要保存的属性
 */
object BookPreference {
    fun getPlaySpeed(): Float {
        return JniLib1737531201.cF(this, 528)
    }

    fun savePlaySpeed(playSpeed: Float) {
        JniLib1737531201.cV(this, playSpeed, 530)
    }

    fun saveSettingSwitchStatus(settingKey: String?, isOpen: Boolean) {
        JniLib1737531201.cV(this, settingKey, isOpen, 531)
    }

    /**
     * 设置相关的sp命名以 "userId_"开头
     * */
    private fun getSpKey(spKey: String?): String {
        // Keys are scoped per user: userId "42" and key "font" give "42_font"; a null key or
        // userId is written as "null".
        return "${PdpSDKManager.getConfig().userId}_$spKey"
    }

    fun getSettingSwitchStatus(spKey: String?, defaultValue: Boolean): Boolean {
        return JniLib1737531201.cZ(this, spKey, defaultValue, 529)
    }
}
