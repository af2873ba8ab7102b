package com.renvatec.sdk.nb_tools

import android.widget.Toast

/**
 * This relies on ToolsCore.application being set first, and must run on a thread with a Looper.
 */
fun showToast(content: CharSequence) {
    Toast.makeText(ToolsCore.application, content, Toast.LENGTH_SHORT).show()
}
