package com.renvatec.sdk.bookreader.service

import android.content.Context
import com.renvatec.sdk.bookreader.delegate.IComponentManager

/**
 * Adds the reader's components; ComponentContainer finds it through ServiceLoader (META-INF/services).
 */
interface InitComponentsService {

    fun initComponents(context: Context, manager: IComponentManager)

    fun initBottomFunComponent(context: Context, manager: IComponentManager, extraUrl : String?)
}
