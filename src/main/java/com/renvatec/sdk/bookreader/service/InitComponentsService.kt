package com.renvatec.sdk.bookreader.service

import android.content.Context
import com.renvatec.sdk.bookreader.delegate.IComponentManager

/**
 * Context and manager are nullable; implementations must handle null.
 */
interface InitComponentsService {

    fun initComponents(context: Context?, manager: IComponentManager?)

    fun initBottomFunComponent(context: Context?, manager: IComponentManager?, extraUrl : String?)
}
