/*
 * Gathers device facts: CPU bitness, total memory, a persisted device id, a dotted device name and
 * a low-memory flag. The bitness and low-memory checks run once and are cached by lazy delegates.
 */
package com.renvatec.sdk.nb_tools

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager

import com.renvatec.sdk.identifier.oaid.DeviceIdentifier
import com.renvatec.sdk.nb_tools.persistence.sp.SPUtil

/**
 * 设备信息相关工具类
 */
object DevicesUtils {


    private val is64BitLazy = lazy {
        // Only the first, preferred ABI is checked. Names such as arm64-v8a or x86_64 contain 64.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api21以上
            Build.SUPPORTED_ABIS[0].contains("64")
        } else {
            // api21以下
            Build.CPU_ABI.contains("64")
        }
    }

    fun is64Bit() : Boolean {
        return is64BitLazy.value
    }

    internal fun getTotalMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // totalMem is in bytes.
        return mi.totalMem
    }

    /**
     * 设备id
     *
     * 先取旧版设备id，没有则取已保存的id，都没有的话，再生成id并保存
     *
     * @return
     */
    fun getDeviceId(context: Context): String {
        // Each stored id counts as absent when it is an empty string. A newly generated id is
        // saved, so later calls find it in the saved value.
        var id = SPUtil(context).getRjOldDeviceId()
        if (id.isEmpty()) {
            id = SPUtil(context).getDeviceID()
        }
        if (id.isEmpty()) {
            id = DeviceIdentifier.getClientId()
            SPUtil(context).setDeviceID(id)
        }
        return id
    }

    fun getDeviceName(): String {
        // 获取并处理设备名称，空格替换为点
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val fullDeviceName = "$manufacturer-$model"
        // For example, maker Maker and model Tab 10 give Maker-Tab.10.
        return fullDeviceName.replace(" ", ".")
    }

    /**
     * 是否是低端设备
     */
    private val isLowerDeviceLazy = lazy {
        // 总内存不超过 1.5G 的 60% 视为低端设备
        val minMemory = (0.6f * 1.5f * 1024 * 1024 * 1024).toInt()
        // The limit is 0.6 × 1.5 × 1024³, which truncates to 966,367,641 bytes.
        // ToolsCore.application must be set before the first call, or the !! throws.
        getTotalMemory(ToolsCore.application!!) <= minMemory
    }

    fun isLowerDevice(): Boolean {
        return isLowerDeviceLazy.value
    }

    fun Context.isAllScreenDevice(): Boolean {
        // 刘海屏全面屏设备
        val result = false
        // The result is false below API 28, without an Activity, or without window attributes.
        // Otherwise it is true only when the window is set to always lay out into the display
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window: Window? = getActivity()?.window
            val attribute = window?.attributes
            if (attribute != null) {
                return attribute.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            }
        }
        return result
    }

}
