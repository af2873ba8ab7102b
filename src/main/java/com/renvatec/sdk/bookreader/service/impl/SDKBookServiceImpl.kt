package com.renvatec.sdk.bookreader.service.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.fort.andJni.JniLib1737531201
import com.renvatec.sdk.init.service.SDKBookService

/**
 * 暴露出组件的服务
 */
class SDKBookServiceImpl : SDKBookService {

    /**
     * Activity and bundle may be null and are passed unchanged; returns the native result.
     */
    override fun openBook(activity: FragmentActivity?, bundle: Bundle?): Boolean {
        return JniLib1737531201.cZ(this, activity, bundle, 576)
    }

    init {
        JniLib1737531201.cV(this, 577)
    }
}
