/*
 * Shows a centered, untitled dialog that starts the loading animation at a constant speed on its
 * ivLoad view. getInstance attaches an empty argument bundle, and the setup is split between
 * onStart for the window and initView for the animation.
 */
package com.jaltalor.xuewangketang.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment

import com.jaltalor.xuewangketang.R
import com.jaltalor.xuewangketang.base.BaseDialogFragment
import com.jaltalor.xuewangketang.databinding.DialogLoginBinding
import com.jaltalor.xuewangketang.viewmodel.NothingViewModel

/**
 * 扫码弹窗
 */
class LoginDialog : BaseDialogFragment<NothingViewModel, DialogLoginBinding>() {

    companion object {
        fun getInstance(): LoginDialog {
            return LoginDialog().apply {
                val bundle = Bundle()
                arguments = bundle
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to its content and centers it once the dialog exists; without a window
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
        val animation = AnimationUtils.loadAnimation(context, R.anim.loading)
        // The linear interpolator replaces any easing loaded from the resource, so the animation
        // runs at an even rate.
        val lin = LinearInterpolator()
        animation.interpolator = lin
        mDatabind.ivLoad.startAnimation(animation)
    }

    override fun onNetworkStateChanged(netState: Boolean) {
    }

}
