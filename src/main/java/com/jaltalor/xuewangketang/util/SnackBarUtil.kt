/*
 * Shows one indefinite snackbar pinned to the top of the screen just below the status bar,
 * carrying an inflated layout with a message line and a tip line, and removes it on request. The
 * one Snackbar lives in shared object state: show builds and displays it only when none is held,
 * so later show calls do nothing until dismiss clears the field. Nothing is shown unless the build
 * config value GB_GC matches one of the two names checked. The top margin comes from the system
 * status bar height, read through a dimension lookup that reconciles app and system density.
 */
package com.jaltalor.xuewangketang.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.jaltalor.xuewangketang.BuildConfig
import com.jaltalor.xuewangketang.R

object SnackBarUtil {

    /**
     * Stays set until dismiss is called, even if the snackbar leaves the screen some other way,
     * and while set every show call returns at once.
     */
    private var snackbar: Snackbar? = null

    fun show(activity: Activity?, view: View?, msg: String?, tip: String?) {
        // Shown only in the builds for these stores
        if ("xiaomi" != BuildConfig.GB_GC && "huawei" != BuildConfig.GB_GC) {
            return
        }
        if (snackbar == null) {
            // A null view or activity throws inside this try, so the call fails quietly and leaves
            // no snackbar held.
            try {
                //创建Snackbar
                snackbar = Snackbar.make(
                    view!!, "", Snackbar.LENGTH_INDEFINITE
                )
                //去掉背景提升
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Elevation, background and padding are cleared so only the inflated layout is
                    // visible, with no frame or shadow around it.
                    snackbar!!.view.elevation = 0f
                }

                //设置布局
                snackbar!!.view.setBackgroundColor(Color.TRANSPARENT)
                snackbar!!.view.setPadding(0, 0, 0, 0)
                // The cast assumes Snackbar.make returns a SnackbarLayout as its view; a
                // ClassCastException would be swallowed by the catch below.
                val layout: Snackbar.SnackbarLayout = snackbar!!.view as Snackbar.SnackbarLayout
                val flp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

                //设置间隔，该值为给定的状态栏高度加间隔
                val leftMargin = 0
                // Example: a 72-pixel status bar gives a top margin of 88; the 16 is added as raw
                // pixels, not dp.
                val topMargin = getStatusBarHeight(activity) + 16
                val rightMargin = 0
                val bottomMargin = 0
                flp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                layout.layoutParams = flp
                // With a null root the XML root's layout_ attributes are ignored, and addView
                // gives the view default params instead.
                val inflate: View = LayoutInflater.from(activity).inflate(R.layout.snack_bar_layout, null)
                //初始化布局控件
                val title = inflate.findViewById<TextView>(R.id.snacl_bar_title)
                title.text = msg
                val action: TextView = inflate.findViewById(R.id.snacl_bar_tip)
                action.text = tip
                //为SnackBarLayout添加自定义布局
                layout.addView(inflate)

                //显示提示框
                snackbar!!.show()
            } catch (ignore: Exception) {
                // Any failure leaves the field null, so the next show call starts again from
                // scratch.
                snackbar = null
            }
        }
    }

    /**
     * Does nothing when no snackbar is held; afterwards the next show builds a fresh one.
     */
    fun dismiss() {
        if (snackbar != null) {
            snackbar!!.dismiss()
            snackbar = null
        }
    }

    private fun getStatusBarHeight(activity: Activity?): Int {
        return getInternalDimensionSize(activity, "status_bar_height")
    }

    private const val  IMMERSION_STATUS_BAR_HEIGHT = "status_bar_height"
    /**
     * Looks up an android system dimension by name and returns its size in pixels, or 0 when the
     * name is unknown or NotFoundException is thrown.
     */
    private fun getInternalDimensionSize(context: Context?, key: String): Int {
        var result = 0
        try {
            val resourceId: Int = Resources.getSystem().getIdentifier(key, "dimen", "android")
            if (resourceId > 0) {
                val sizeOne = context!!.resources.getDimensionPixelSize(resourceId)
                val sizeTwo = Resources.getSystem().getDimensionPixelSize(resourceId)
                // The system value is kept when it is at least the app's value and either the
                // device is below Android 10 or the key is the status bar key; every call here
                // passes that key, so the rescale runs only when the system value is smaller.
                result = if (sizeTwo >= sizeOne
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || IMMERSION_STATUS_BAR_HEIGHT == key)
                ) sizeTwo else {
                    // Rescale the app's value by the ratio of system to app density
                    val densityOne: Float =
                        context.resources.displayMetrics.density
                    val densityTwo: Float = Resources.getSystem().displayMetrics.density
                    // Example: sizeOne 63, app density 2.625, system density 2.75 gives 63 * 2.75
                    // / 2.625 = 66.0, rounded half away from zero to 66.
                    val f: Float = sizeOne * densityTwo / densityOne
                    (if (f >= 0) f + 0.5f else f - 0.5f).toInt()
                }
            }
        } catch (ignore: Resources.NotFoundException) {
        }
        return result
    }
}
