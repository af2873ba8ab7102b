/*
 * Builds a titled AlertDialog that holds a new WebView created for each dialog.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 跟读帮助：网页弹窗；本书的数据里没有帮助页的地址，网页为空
 */
class HelpWebFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("帮助").setView(WebView(requireContext())).create()

    fun show(manager: FragmentManager) = show(manager, "HelpWebFragment")

    companion object {
        // A getter rather than a stored value, so each read creates a new fragment.
        val instance: HelpWebFragment
            get() = HelpWebFragment()
    }
}
