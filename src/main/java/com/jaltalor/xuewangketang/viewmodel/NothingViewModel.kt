/*
 * Declares a view model that adds no state or behavior to BaseViewModel.
 */
package com.jaltalor.xuewangketang.viewmodel

import com.jaltalor.jetpackmvvm.base.BaseViewModel

class NothingViewModel : BaseViewModel() {

}
