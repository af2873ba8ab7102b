/*
 * Returns a fixed component style configuration made of two parsed hex colours and two title
 * drawables, building a new instance on every call.
 */
package com.renvatec.pepsdk.service.impl

import android.graphics.Color
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.service.IComponentThemeService
import com.renvatec.sdk.sdk_rj.R

class ComponentThemeServiceImpl : IComponentThemeService {
    override fun getComponentStyleConfig(): ComponentStyleConfig {
        return ComponentStyleConfig(
            Color.parseColor("#7EBAEB"),
            R.drawable.pep_title_catalog,
            Color.parseColor("#3CB3B5"),
            R.drawable.pep_title_setting
        )
    }

}
