/*
 * Shows a modal alert with one button that runs onConfirm.
 */
package com.jaltalor.jetpackmvvm.wrapper

import android.app.Activity
import android.app.AlertDialog

/**
 * The platform's registration notice.
 */
object PlatSignatureWrapper {

    /**
     * Not cancelable, so back or an outside tap cannot close it without onConfirm.
     */
    fun showDialog(activity: Activity, title: String, message: String, button: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(button) { _, _ -> onConfirm() }
            .show()
    }
}
