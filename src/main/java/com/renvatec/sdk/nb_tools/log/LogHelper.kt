/*
 * Builds OSS object keys for log uploads and stamps a device-info header onto local log files.
 * Upload progress and a per-install code are kept through LogPreference. getOssFileKey derives the
 * key from the file name, the token's object key and the stored code, and resets the saved append
 * position for a fresh file. insertDeviceInfo puts the text from getReportInfo at the head of a
 * file once; later calls find the marker in the first line and return.
 */
package com.renvatec.sdk.nb_tools.log

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.renvatec.sdk.nb_tools.OSUtils
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.oss.data.OssToken
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

object LogHelper {

    /**
     * 关于日志
     */
    private val logTag: String by lazy(object : () -> String {
        override fun invoke(): String = "log_"
    })

    fun getAppendPos() = LogPreference.getAppendPosition()

    fun getUploadedFileName() = LogPreference.getUploadedFileName()

    fun saveAppendPos(pos: Long) = LogPreference.saveAppendPosition(pos)

    fun saveAppendPosAndFileName(pos: Long, name: String) {
        LogPreference.saveAppendPosition(pos)
        LogPreference.saveUploadedFileName(name)
    }

    fun saveRandomCode(code: String) {
        LogPreference.saveRandomCodeKey(code)
    }

    /**
     * The file name must contain an underscore, or reading index 1 throws. Example: objectKey
     * "logs", file "app_0.txt" and stored code 123456 give "logs/android_log_app_123456.txt". A
     * null objectKey makes the key start with "/android_".
     */
    fun getOssFileKey(file: File, token: OssToken): String {
        return (StringBuilder(token.objectKey ?: "").append("/android_$logTag").also {
            val fileNameArray = file.name.split("_")
            val secondName = fileNameArray[0]
            val currentRandomFileName = fileNameArray[1]
            // A second segment of "0.txt" marks a new file, so the saved append position goes back
            // to 0 before the key is returned.
            if (currentRandomFileName == "0.txt") {
                resetAppendPos()
            }
            it.append(secondName)
        }).append("_${getRandomCode()}").append(".txt").toString()
    }

    private fun getRandomCode(): String = LogPreference.getRandomCodeKey().ifEmpty {
        // One code per install, so each device of a user appends to an object of its own.
        (100000..999999).random().toString().also { saveRandomCode(it) }
    }

    private fun resetAppendPos() {
        LogPreference.saveAppendPosition(0L)
    }

    /**
     * Rewrites the file in place so the header comes first. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    fun insertDeviceInfo(file: File) {
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(file, "rw")
            // An empty file yields null here, so the header is always written then.
            var str = raf.readLine()
            val isEnter = if (str == null) {
                true // 第一次写入
            } else {
                // RandomAccessFile.readLine maps each byte to one char, so re-encoding as
                // ISO-8859-1 recovers the raw bytes, and decoding those as UTF-8 restores the
                // Chinese text.
                raf.seek(0)
                // 将string内容转换成utf-8，因为中文汉字的编码比较特殊，容易乱码
                str = String(
                    raf.readLine().toByteArray(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8
                )
                // The first header line starts with this label, so finding it means the header is
                // already there.
                !str.contains("设备品牌")
            }
            if (!isEnter) { //已经插入了
                try {
                    raf.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            // The whole file is copied aside so its original bytes survive being overwritten by
            // the header.
            val tmp = File.createTempFile("temp", null)
            var tmpIns: FileInputStream? = null
            var tmpOuts: FileOutputStream? = null
            try {
                tmpIns = FileInputStream(tmp)
                // Both streams open the same temp file. The output stream truncates it, and
                // reading starts only after every copied byte is written.
                tmpOuts = FileOutputStream(tmp)
                // 复制内容
                val bufbak = ByteArray(1024)
                raf.seek(0)
                var readCnt = raf.read(bufbak)
                while (readCnt > 0) {
                    tmpOuts.write(bufbak, 0, readCnt)
                    readCnt = raf.read(bufbak)
                }
                // 写入文件头
                raf.seek(0)
                val info = getReportInfo(ToolsCore.application!!) + "\n"
                // Writing from offset 0 overwrites the start of the file. The saved copy is then
                // written right after the header, so the file grows by the header's length.
                raf.write(info.toByteArray(StandardCharsets.UTF_8))
                // 写回原内容
                readCnt = tmpIns.read(bufbak)
                while (readCnt > 0) {
                    raf.write(bufbak, 0, readCnt)
                    readCnt = tmpIns.read(bufbak)
                }
            } finally {
                runCatching { tmpIns?.close() }
                runCatching { tmpOuts?.close() }
                // 删除临时文件
                tmp.delete()
            }
            try {
                raf.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (raf != null) {
                try {
                    raf.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取设备基本信息
     */
    private fun getReportInfo(context: Context, ipInfoMap: Map<String, String>? = null): String {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(mi)
        // Byte counts are divided down to whole MiB, so 3,221,225,472 bytes shows as 3072M.
        val ava = mi.availMem / (1024 * 1024)
        val total = mi.totalMem / (1024 * 1024)
        // trimIndent drops the blank first and last lines and the shared indent, so the text
        // starts with the brand label. With no ipInfoMap, the ip and location fields read "null".
        val info = "\n" +
            "              设备品牌:${Build.BRAND}\n" +
            "              设备型号:${Build.MODEL}\n" +
            "              OS版本信息:${getOSVersionInfo()}\n" +
            "              设备分辨率:${dm.widthPixels}x${dm.heightPixels}\n" +
            "              屏幕像素密度：xdpi=${dm.xdpi};ydpi=${dm.ydpi}\n" +
            "              可用内存:${ava}M/${total}M\n" +
            "              系统版本:Android-${Build.VERSION.RELEASE}\n" +
            "              版本号:${Build.VERSION.SDK_INT}\n" +
            "              ip地址:${ipInfoMap?.get("ip")}\n" +
            "              地理位置:${ipInfoMap?.get("city")}\n" +
            "              适配信息:${adaptiveInfo(context)}\n" +
            "              PDP-SDK版本:${ToolsCore.versionCode}\n" +
            "        "
        return info.trimIndent()
    }

    private fun adaptiveInfo(context: Context): String {
        val sb = StringBuilder()
        // 获取屏幕大小
        var isPad = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        sb.append("isPad(SIZE_LARGE) = $isPad")
        sb.append(" ;dpi = ").append(context.resources.configuration.densityDpi)
        sb.append("; density = ").append(context.resources.displayMetrics.density).append(";")
        // DENSITY_DEVICE_STABLE exists only from API 24, so older devices omit it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append("DENSITY_DEVICE_STABLE = " + DisplayMetrics.DENSITY_DEVICE_STABLE).append(" ")
        }
        return sb.toString()
    }

    private fun getOSVersionInfo(): String {
        // The first matching check wins, and a device matching none gets an empty string. EMUI and
        // MagicOS share one entry that reports both versions.
        if (OSUtils.isHarmonyOs()) {
            return "鸿蒙-${OSUtils.getHarmonyOsVersion()}"
        } else if (OSUtils.isXiaoMi()) {
            return "MIUI-${OSUtils.getMIUIVersion()}"
        } else if (OSUtils.isEMUI() || OSUtils.isMagicOS()) {
            return "EMUI-${OSUtils.getEMUIVersion()}; MagicOs-${OSUtils.getMagicOsVersion()}"
        } else if (OSUtils.isFlymeOS()) {
            return "FlymeOS-${OSUtils.getFlymeOSVersion()}"
        } else if (OSUtils.isOppo()) {
            return "ColorOS-${OSUtils.getColorOsVersion()}"
        } else if (OSUtils.isVivo()) {
            return "FuntouchOrOriginOs-${OSUtils.getFuntouchOrOriginOsVersion()}"
        }
        return ""
    }
}
