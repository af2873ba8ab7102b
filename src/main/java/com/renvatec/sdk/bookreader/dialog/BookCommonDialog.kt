/*
 * Base dialog that inflates the shared dialog layout, centers its window at wrap-content size and
 * installs the layout as content, leaving subclasses to fill in the title, text and buttons.
 */
package com.renvatec.sdk.bookreader.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvatec.sdk.reader.databinding.PdpBookCommonDialogBinding
import com.renvatec.sdk.sdk_rj.R

open class BookCommonDialog(context: Context) :
    Dialog(context, R.style.NBBookDialogTheme) {

    /**
     * Inflated on first use, which happens in the init below, so subclass init blocks always find
     * it ready.
     */
    protected val binding by lazy {
        PdpBookCommonDialogBinding.inflate(
            LayoutInflater.from(
                context
            ), null, false
        )
    }

    init {
        window?.setGravity(Gravity.CENTER)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        setContentView(binding.root)
    }
}
