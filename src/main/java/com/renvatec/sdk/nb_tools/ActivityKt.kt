/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers one at a time.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        // An Application ends the loop with null, because its base context is not a wrapper.
        context = context.baseContext
    }
    return null
}
