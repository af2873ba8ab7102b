/*
 * Holds one observable boolean, starting as true, for views bound to this view model.
 */
package com.jaltalor.xuewangketang.viewmodel

import androidx.databinding.ObservableBoolean

import com.jaltalor.jetpackmvvm.base.BaseViewModel

class TvViewModel : BaseViewModel() {

    var isNeedLoadAgain = ObservableBoolean(true)

}
