/*
 * Runs one activity-result request per launch call: it registers the contract on the registry,
 * launches, then unregisters once the result arrives. The launcher field holds only the latest
 * registration. The overload without options passes null.
 */
package com.renvatec.sdk.nb_tools.launcher.api

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

internal class LauncherImpl<I, O>(
    private val registry: ActivityResultRegistry,
    private val contract: ActivityResultContract<I, O>,
) : Launcher<I, O> {

    private var launcher: ActivityResultLauncher<I>? = null

    override fun launch(
        input: I,
        options: ActivityOptionsCompat?,
        callback: ActivityResultCallback<O>
    ) {
        // The key includes this instance's hash code. The callback runs before unregistering, so
        // the result is delivered first.
        launcher = registry.register("com.renvatec.sdk#activity-result-launcher#${hashCode()}", contract) {
            callback.onActivityResult(it)
            onResult()
        }
        launcher?.launch(input, options)
    }

    override fun launch(input: I, callback: ActivityResultCallback<O>) = launch(input, null, callback)

    private fun onResult() {
        launcher?.unregister()
    }
}
