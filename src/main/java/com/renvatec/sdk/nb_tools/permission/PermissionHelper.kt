/*
 * Shows a runtime permission request with a white explanation panel slid in at the top of the
 * activity's window, and reports the result through an optional Boolean callback.
 * requestPermission checks the grant state first. If the permission is not granted, it adds the
 * panel with showTopSnackTips and hands the request to HelpDialogFragment. The listener then hides
 * the panel with hideSnackTips; for a denial that arrives within 500 ms, it first shows
 * showPermissionDeniedDialog and hides the panel only when that dialog is dismissed. The panel's
 * title and body text come from getPermissionTip and getPermissionContent, keyed on the permission
 * string.
 */
package com.renvatec.sdk.nb_tools.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.renvatec.sdk.nb_tools.NBUtils
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.slideInFromTop
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.slideOutToTop

object PermissionHelper {
    /**
     * True only when the permission is currently granted to this context; any other result gives
     * false.
     */
    fun checkPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: FragmentActivity, permission: String, animDuration: Long = 300, callBack: ((status: Boolean) -> Unit)?) {
        // If the permission is already granted, the callback gets true at once and no panel or
        // request is shown. If the activity is finishing, nothing happens and the callback is
        // never called.
        if (checkPermission(activity, permission)) {
            callBack?.invoke(true)
        } else if (!activity.isFinishing) {
            val view = showTopSnackTips(activity, permission, animDuration)
            // Start time of the request; each denial handler compares against it to choose between
            // showing the denied dialog and just hiding the panel.
            val startRequestPermissionTime = System.currentTimeMillis()
            // Only this one permission is requested, under request code 1001, and the panel view
            // captured above is the one every handler hides.
            HelpDialogFragment.newInstance().requestAllPermissions(activity, arrayOf(permission), 1001, object : OnGrantedListener {
                override fun onGranted(requestCode: Int, permissions: Array<String>) {
                    callBack?.invoke(true)
                    hideSnackTips(view, animDuration)
                }

                override fun onDenied(requestCode: Int, result: MutableMap<String, Int>) {
                    callBack?.invoke(false)
                    // Example: a denial 200 ms after the request leads to the dialog, and the
                    // panel stays until the dialog closes; a denial after 3 s hides the panel
                    // straight away. Either way the callback has already received false.
                    if ((System.currentTimeMillis() - startRequestPermissionTime) < 500) {
                        showPermissionDeniedDialog(permission, activity, animDuration) {
                            hideSnackTips(view, animDuration)
                        }
                    } else {
                        hideSnackTips(view, animDuration)
                    }
                }

                // Handled exactly like onDenied: callback false, then the same 500 ms choice
                // between the dialog and hiding the panel.
                override fun onNeverAsk(requestCode: Int, result: MutableMap<String, Int>) {
                    callBack?.invoke(false)
                    if ((System.currentTimeMillis() - startRequestPermissionTime) < 500) {
                        showPermissionDeniedDialog(permission, activity, animDuration) {
                            hideSnackTips(view, animDuration)
                        }
                    } else {
                        hideSnackTips(view, animDuration)
                    }
                }

                override fun onGotoSetting() {

                }
            })
        }
    }

    //顶部显示请求权限通知栏
    @SuppressLint("SetTextI18n")
    private fun showTopSnackTips(activity: Activity, permission: String, animDuration: Long): View {
        // Builds the panel in code with 20 dp side padding, 30 dp top and 10 dp bottom; the 5 dp
        // margins below the title and above the body give a 10 dp gap between them.
        val linearLayout = LinearLayout(activity)
        val titleView = TextView(activity)
        val contentView = TextView(activity)
        linearLayout.setBackgroundColor(Color.WHITE)
        linearLayout.setPadding(
            activity.dp2px(20f).toInt(),
            activity.dp2px(30f).toInt(),
            activity.dp2px(20f).toInt(),
            activity.dp2px(10f).toInt()
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.addView(titleView, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            bottomMargin = activity.dp2px(5f).toInt()
        })
        linearLayout.addView(contentView, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = activity.dp2px(5f).toInt()
        })
        titleView.text = "${getPermissionTip(permission)}权限申请说明"
        titleView.textSize = 18f
        titleView.setTextColor(Color.BLACK)
        titleView.setTypeface(null, Typeface.BOLD)

        contentView.text = getPermissionContent(permission)
        contentView.textSize = 15f
        contentView.setTextColor(Color.BLACK)
        ((activity.window.decorView.rootView) as ViewGroup).addView(
            linearLayout, MATCH_PARENT, WRAP_CONTENT
        )
        // The panel is added at full width to the window's root view group, so it draws over the
        // content. It is returned so the caller can later pass it to hideSnackTips.
        linearLayout.slideInFromTop(animDuration)
        return linearLayout
    }


    private fun hideSnackTips(view: View, animDuration: Long) {
        // The view is removed only after the slide-out ends; if it has no ViewGroup parent by
        // then, the removal is skipped.
        view.slideOutToTop(animDuration) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    //被拒绝权限弹窗提示
    private fun showPermissionDeniedDialog(permission: String, activity: Activity, animDuration: Long, callBack: (() -> Unit)?) {
        // A panel of its own is shown only when no callback is given. requestPermission always
        // passes a callback, so there view is null and the caller's panel is hidden through that
        // callback instead.
        val view = if (callBack == null) showTopSnackTips(activity, permission, animDuration) else null
        // Back press and outside touches are disabled, so the dialog closes only through its two
        // buttons. Either button triggers the dismiss listener, and the positive one also calls
        // NBUtils.openSetting.
        AlertDialog.Builder(activity)
            .setTitle("您已拒绝\"${getPermissionTip(permission)}\"权限")
            .setMessage("如需使用该功能，请前往系统设置开启对应权限！")
            .setNegativeButton("取消", null)
            .setPositiveButton("设置") { _, _ -> NBUtils.openSetting(activity) }
            .setOnDismissListener {
                view?.let {
                    hideSnackTips(it, animDuration)
                }
                callBack?.invoke()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    //需要申请的权限文字信息
    private fun getPermissionTip(permission: String) = when (permission) {
        // Only RECORD_AUDIO has its own label; every other permission, including
        // WRITE_EXTERNAL_STORAGE, falls back to the generic one.
        Manifest.permission.RECORD_AUDIO -> {
            "录音/麦克风"
        }

        else -> {
            "其他"
        }
    }

    //需要申请的权限描述
    private fun getPermissionContent(permission: String) = when (permission) {
        // Permissions other than these two leave the panel's body text empty.
        Manifest.permission.RECORD_AUDIO -> {
            "对孩子的发音进行评测，帮助孩子纠音打分"
        }

        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            "获得外部存储权限后，将网络图片保存到本地相册中"
        }

        else -> ""
    }
}
