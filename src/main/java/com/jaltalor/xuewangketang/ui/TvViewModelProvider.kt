/*
 * Gives an activity a no-argument factory for TvVM. Each call resolves the view model through Koin
 * against the activity's own ViewModelStore and Koin scope, passing along the optional qualifier
 * and parameters.
 */
package com.jaltalor.xuewangketang.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.jaltalor.xuewangketang.vm.TvVM
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TvViewModelProvider(
        private val activity: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extrasProducer: (() -> CreationExtras?)?,
        private val parameters: (() -> ParametersHolder)?
    ) : (() -> ViewModel) {

    /**
     * The extras come from the producer when one is given and returns non-null, otherwise from
     * activity.defaultViewModelCreationExtras. The narrower TvVM return type still satisfies the
     * () -> ViewModel contract.
     */
    override fun invoke(): TvVM = resolveViewModel(
            TvVM::class, activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
}
