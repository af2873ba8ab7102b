/*
 * Extension functions that read window and display sizes, physical size, refresh rate and device
 * class, and convert dp, sp and dimen resources to pixels. Most size readers branch on API 30:
 * from 30 up they use WindowManager window metrics, below it the Jetpack WindowMetricsCalculator
 * or deprecated Display metrics. The Context readers try the Activity's own window first and fall
 * back to the system window service when the result is still 0. The private helpers
 * getCurrentDisplay and getMetrics choose the Activity's display where possible and feed the
 * public metric readers. Tablet helpers scale converted values by 1.5 when the screen layout is
 * LARGE or bigger.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator

import java.util.Locale

/**
 * Returns 0 for a null Activity; otherwise the width of the current window bounds, not of the
 * whole screen.
 */
fun Activity?.getWindowWidth(): Int {
    if (this == null) return 0

    // currentWindowMetrics exists only from API 30, so older levels go through the Jetpack
    // calculator, which gives the same bounds.
    return if (Build.VERSION.SDK_INT >= 30) {
        this.windowManager.currentWindowMetrics.bounds.width()
    } else {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
    }
}

/**
 * Height counterpart of getWindowWidth, with the same null and API rules.
 */
fun Activity?.getWindowHeight(): Int {
    if (this == null) return 0
    return if (Build.VERSION.SDK_INT >= 30) {
        this.windowManager.currentWindowMetrics.bounds.height()
    } else {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
    }
}

/**
 * 获取指定Activity 中的窗口宽度，取不到时使用系统窗口服务
 */
fun Context?.getScreenWidth(): Int {
    if (this == null) return 0
    // 0 means "not found yet", so the fallback below runs both for non-Activity contexts and for
    // an Activity whose bounds came back as 0.
    var screenWidth = 0
    if (this is Activity) {
        screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            this.windowManager.currentWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.width()
        }
    }

    if (screenWidth == 0) {
        screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            val windowMgr = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.currentWindowMetrics.bounds.width()
        } else {
            // Below API 30 the fallback is the display's metrics from getMetrics, not window
            // bounds.
            this.getMetrics().widthPixels
        }
    }
    return screenWidth
}

/**
 * 获取指定Activity 中的窗口高度，取不到时使用系统窗口服务
 */
fun Context?.getScreenHeight(): Int {
    if (this == null) return 0
    // Same two-step lookup as getScreenWidth, reading heights instead of widths.
    var screenHeight = 0
    if (this is Activity) {
        screenHeight = if (Build.VERSION.SDK_INT >= 30) {
            this.windowManager.currentWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
        }
    }

    if (screenHeight == 0) {
        screenHeight = if (Build.VERSION.SDK_INT >= 30) {
            val windowMgr = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.currentWindowMetrics.bounds.height()
        } else {
            this.getMetrics().heightPixels
        }
    }
    return screenHeight
}

/**
 * 获取最大窗口宽度
 */
fun Context?.getScreenRealWidth(): Int {
    // Unlike getScreenWidth, this reads maximum window metrics, the largest bounds a window could
    // take, and uses them as the full screen width.
    if (this == null) return 0
    var screenWidth = 0
    if (this is Activity) {
        screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            this.windowManager.maximumWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.width()
        }
    }

    if (screenWidth == 0) {
        screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            val windowMgr = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.maximumWindowMetrics.bounds.width()
        } else {
            // Real metrics include the areas under the system bars.
            val realScreen = this.getRealMetrics()
            realScreen.widthPixels
        }
    }
    return screenWidth
}

/**
 * 获取最大窗口高度
 */
fun Context?.getScreenRealHeight(): Int {
    if (this == null) return 0
    var screenHeight = 0
    if (this is Activity) {
        screenHeight = if (Build.VERSION.SDK_INT >= 30) {
            this.windowManager.maximumWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.height()
        }
    }

    if (screenHeight == 0) {
        screenHeight = if (Build.VERSION.SDK_INT >= 30) {
            val windowMgr = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.maximumWindowMetrics.bounds.height()
        } else {
            val realScreen = this.getRealMetrics()
            realScreen.heightPixels
        }
    }
    return screenHeight
}

/**
 * 屏幕物理尺寸（英寸），保留两位小数
 */
fun Context.getScreenPhysicSize(): Double {
    // Pixels divided by dots per inch give inches per side, and the diagonal follows from
    // Pythagoras. For example, 1080 px at xdpi 400 is 2.7 in and 2400 px at ydpi 400 is 6.0 in, so
    // sqrt(7.29 + 36) gives 6.58.
    val x = Math.pow((getScreenRealWidth() / getRealMetrics().xdpi).toDouble(), 2.0)
    val y = Math.pow((getScreenRealHeight() / getRealMetrics().ydpi).toDouble(), 2.0)
    return String.format(Locale.US, "%.2f", Math.sqrt(x + y)).toDouble()
}

/**
 * 选择屏幕支持的最高刷新率模式
 */
fun Activity?.requestHighRefreshRate(window: Window) {
    if (Build.VERSION.SDK_INT >= 30 && this != null) {
        val display = this.display
        if (display != null) {
            val supportedModes = display.supportedModes
            // Starting at 60 Hz with the current mode id keeps the current mode unless some mode
            // is faster than 60 Hz. The strict > lets the first mode at the top rate win. With
            // modes at 60, 90 and 120 Hz, the 120 Hz mode's id is chosen.
            var refreshRate = 60f
            var modeId = display.mode.modeId
            for (mode in supportedModes) {
                if (mode.refreshRate > refreshRate) {
                    refreshRate = mode.refreshRate
                    modeId = mode.modeId
                }
            }
            val attributes = window.attributes
            attributes.preferredDisplayModeId = modeId
            // Assigning the attributes back is what makes the window apply the new
            // preferredDisplayModeId.
            window.attributes = attributes
        }
    }
}

/**
 * Returns null when no display is found, for example a null Activity at API 30+. Below 30 the
 * display comes from the passed window, not from the receiver.
 */
fun Activity?.getCurrentRefreshRate(window: Window): Float? {
    val display: Display? = if (Build.VERSION.SDK_INT >= 30) {
        this?.display
    } else {
        @Suppress("DEPRECATION")
        window.windowManager.defaultDisplay
    }
    return display?.refreshRate
}

/**
 * At API 30+ a missing display leaves the fresh DisplayMetrics unfilled, so its fields stay 0.
 */
fun Context.getRealMetrics(): DisplayMetrics {
    val realMetrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= 30) {
        val display = getCurrentDisplay()
        display?.getRealMetrics(realMetrics)
    } else {
        val display = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        display.defaultDisplay.getRealMetrics(realMetrics)
    }
    return realMetrics
}

/**
 * Only an Activity at API 30+ supplies its own display; other cases use the window service's
 * default display, and they get null when that service is not a WindowManager.
 */
private fun Context.getCurrentDisplay(): Display? {
    val display: Display? = if (Build.VERSION.SDK_INT >= 30 && this is Activity) {
        this.display
    } else {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        @Suppress("DEPRECATION")
        windowManager?.defaultDisplay
    }
    return display
}

/**
 * Same display choice as getRealMetrics, but it fills the non-real metrics.
 */
private fun Context.getMetrics(): DisplayMetrics {
    val metrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= 30) {
        val display = getCurrentDisplay()
        display?.getMetrics(metrics)
    } else {
        val display = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        display.defaultDisplay.getMetrics(metrics)
    }
    return metrics
}

/**
 * Compares the current configuration, so the result follows rotation; both this and
 * screenIsVertical are false for an undefined orientation.
 */
fun Context.screenIsHorizontal() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.screenIsVertical() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/*
* 获取全面屏去掉底部导航栏后的高度
*/
fun Context.getScreenHeightNoNavigation(): Int {
    // From API 19 up, getRealMetrics overwrites dm, so the result is the real display height. The
    // getMetrics height is returned only below 19 or when no display is found.
    val dm = getMetrics()
    return if (Build.VERSION.SDK_INT < 17) {
        dm.heightPixels
    } else {
        val display = getCurrentDisplay()
        if (Build.VERSION.SDK_INT < 19) {
            dm.heightPixels
        } else if (Build.VERSION.SDK_INT >= 19) {
            display?.getRealMetrics(dm)
            dm.heightPixels
        } else {
            dm.heightPixels
        }
    }
}

/**
 * 按屏幕方向返回屏幕的宽高
 */
fun Context.getScreenSize(configuration: Configuration): Pair<Int, Int> {
    // From API R the real metrics decide: in landscape their height comes first, otherwise their
    // width comes first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val d = DisplayMetrics()
        val display = getCurrentDisplay()
        display?.getRealMetrics(d)
        return if (screenIsHorizontal()) {
            Pair(d.heightPixels, d.widthPixels)
        } else {
            Pair(d.widthPixels, d.heightPixels)
        }
    }
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    @Suppress("DEPRECATION")
    val display = windowManager?.defaultDisplay
    // Below R, landscape yields (longer side, shorter side), and a missing display gives 0 for
    // both.
    return if (screenIsHorizontal()) {
        if (Build.VERSION.SDK_INT >= 19) {
            Pair(Math.max(display?.width ?: 0, display?.height ?: 0), Math.min(display?.width ?: 0, display?.height ?: 0))
        } else {
            Pair(Math.max(display?.width ?: 0, display?.height ?: 0), Math.min(display?.width ?: 0, display?.height ?: 0))
        }
    } else if (isFixedOrientationPortrait(resources.configuration.orientation)) {
        if (Build.VERSION.SDK_INT >= 19) {
            Pair(Math.min(display?.width ?: 0, display?.height ?: 0), Math.max(display?.width ?: 0, display?.height ?: 0))
        } else {
            Pair(Math.min(display?.width ?: 0, display?.height ?: 0), Math.max(display?.width ?: 0, display?.height ?: 0))
        }
    } else {
        // The last branch also yields (shorter side, longer side), reading the default display
        // directly.
        val windowManager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        Pair(Math.min(windowManager.defaultDisplay.width, windowManager.defaultDisplay.height), Math.max(windowManager.defaultDisplay.width, windowManager.defaultDisplay.height))
    }
}

/**
 * SCREEN_ORIENTATION_LOCKED also counts as landscape here.
 */
fun isFixedOrientationLandscape(orientation: Int): Boolean {
    return (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED)
}

fun isFixedOrientationPortrait(orientation: Int): Boolean {
    return (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
}

/**
 * The receiver must be an Activity, or the cast throws. The result is true only at API 28+ once
 * the decor view has root insets, which are null before it is attached, and a cutout with at least
 * one bounding rect.
 */
fun Context.isAllScreenDevice(): Boolean {
    var isAllScreenDevice = false
    val window: Window = (this as Activity).window
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        if (window.decorView.rootWindowInsets != null) {
            if (window.decorView.rootWindowInsets.displayCutout != null) {
                isAllScreenDevice = window.decorView.rootWindowInsets.displayCutout?.boundingRects!!.size > 0
            }
        }
    }

    return isAllScreenDevice
}

/**
 * Multiplies by the display density; 16 dp at density 2.75 gives 44 px.
 */
fun Context.dp2px(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/**
 * Uses the scaled density, so the user's font scale also affects the result.
 */
fun Context.sp2px(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

/**
 * 平板(屏幕尺寸 LARGE 及以上)
 */
fun isTablet(context: Context): Boolean =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * 平板上的尺寸放大 TABLET_SCALE 倍, 其他设备同 dp2px/sp2px
 */
private const val TABLET_SCALE = 1.5f

/**
 * Tablets, meaning screen-layout size bits of LARGE or more, get 1.5 and all other devices get 1.
 */
private fun Context.tabletScale(): Float = if (isTablet(this)) TABLET_SCALE else 1f

/**
 * 10 dp at density 2 gives 20 px, or 30 px on a tablet.
 */
fun Context.tabletDp2px(dp: Float): Float = dp2px(dp) * tabletScale()

/**
 * The extension and this function would compile to the same static JVM signature, so the distinct
 * JvmName keeps them apart.
 */
@JvmName("tabletDp2pxOf")
fun tabletDp2px(context: Context, dp: Float): Float = context.tabletDp2px(dp)

fun Number.tabletDp2pxF(context: Context): Float = context.tabletDp2px(toFloat())

/**
 * toInt truncates, so 30.9 px becomes 30.
 */
fun Number.tabletDp(context: Context): Int = context.tabletDp2px(toFloat()).toInt()

fun Context.tabletSp2px(sp: Float): Float = sp2px(sp) * tabletScale()

/** dimen 资源的像素值 */
fun Context.getPxWithDp(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * A distinct JvmName keeps this from clashing with the extension form on the JVM.
 */
@JvmName("getPxWithDpOf")
fun getPxWithDp(context: Context, @DimenRes id: Int): Int = context.getPxWithDp(id)

/**
 * Same JvmName reason as above; this wraps the nullable-receiver getScreenHeight.
 */
@JvmName("getScreenHeightOf")
fun getScreenHeight(context: Context?): Int = context.getScreenHeight()

fun Context.getColorRes(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * 未经布局时测量 view: 给出 width 时按此宽度, 否则按内容
 */
fun manualWrapMeasure(view: View, width: Int? = null) {
    // EXACTLY forces the given width; UNSPECIFIED lets the content choose its own width.
    val widthSpec = if (width != null) {
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    // The height is always unspecified, so measuredHeight becomes the content's height at the
    // chosen width.
    view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
}
