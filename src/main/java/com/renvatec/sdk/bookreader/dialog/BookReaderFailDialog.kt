/*
 * Shows an error message in a dialog that cannot be cancelled; its single button dismisses the
 * dialog and then closes the reader through the activity's companion call.
 */
package com.renvatec.sdk.bookreader.dialog

import android.content.Context
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible

class BookReaderFailDialog(context: Context,private val errorText: String): BookCommonDialog(context) {

    init {
        initView()
    }

    private fun initView() {
        // Back press and outside taps do nothing, so the button is the only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.btCancel.gone()
        binding.btConfirm.gone()
        binding.btSingleConfirm.visible()
        binding.btSingleConfirm.limitFastClick {
            dismiss()
            BookReaderActivity.finishReaderActivity()
        }
        binding.tvTitle.text = "提示"
        binding.tvContent.text = errorText
        binding.btSingleConfirm.text = "退出课本"
    }
}
