/*
 * Shows a centered, untitled dialog whose image comes from a string passed in the arguments under
 * "data", and whose "?" view closes it and then calls back the screen that created it. getInstance
 * sets the callback and arguments before the framework runs onCreate, onStart and initView.
 */
package com.jaltalor.xuewangketang.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.LogUtils
import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.base.BaseDialogFragment
import com.jaltalor.xuewangketang.databinding.DialogCodeBinding
import com.jaltalor.xuewangketang.util.AppUtil
import com.jaltalor.xuewangketang.viewmodel.NothingViewModel

/**
 * 二维码弹窗
 */
class CodeDialog : BaseDialogFragment<NothingViewModel, DialogCodeBinding>() {

    private var content: String? = null

    /**
     * Each dialog keeps the callback of the screen that made it; a dialog the system recreates has
     * none, and "?" then only closes it.
     */
    private var callBack: CallBack? = null

    interface CallBack {
        fun onLoadUrl()
    }

    companion object {
        /**
         * The content goes into the arguments so it is restored with the fragment; a null content
         * leaves the image view untouched.
         */
        fun getInstance(content: String?, callBack_: CallBack): CodeDialog {
            return CodeDialog().apply {
                callBack = callBack_
                val bundle = Bundle()
                bundle.putString("data", content)
                arguments = bundle
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to its content and centers it; if there is no dialog or window yet,
        // nothing changes.
        dialog?.window?.let { dialogWindow ->
            val params: WindowManager.LayoutParams = dialogWindow.attributes
            dialogWindow.setLayout(WRAP_CONTENT, WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            dialogWindow.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            content = it.getString("data")
            Log.d("dlg", "$content")
            try {
                // The data-URI prefix is stripped so only the base64 part reaches
                // AppUtil.base64ToBitmap; a string without that prefix passes through unchanged.
                content?.let {
                    mDatabind.ivCode.setImageBitmap(
                        AppUtil.base64ToBitmap(
                            it.replace("data:image/png;base64,", "")
                        )
                    )
                }
            } catch (e: Exception) {
                // Any failure while building or setting the image is only logged, so the image
                // view keeps what the layout gave it.
                Log.d("dlg", "${e.message}")
            }
        }
        mDatabind.ivQuestion.setOnClickListener {
            dismiss()
            callBack?.onLoadUrl()
        }
    }

    override fun onNetworkStateChanged(netState: Boolean) {

    }

    override fun onDestroy() {
        LogUtils.d("dialog onDestroy")
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        LogUtils.d("dialog dismiss")
        super.onDismiss(dialog)
    }
}
