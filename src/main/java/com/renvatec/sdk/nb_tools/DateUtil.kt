/*
 * Parses and formats dates with SimpleDateFormat in Locale.US and the device's default time zone.
 * A new formatter is created on every call.
 */
package com.renvatec.sdk.nb_tools

import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期格式化工具类
 */
object DateUtil {

    /**
     * 格式化日期字符串
     *
     * @param time 时间字符串
     * @return 时间戳
     */
    fun parseTimeString(time: String?): Long {
        return parseTimeString("yyyy/MM/dd HH:mm:ss", time)
    }

    /**
     * Returns 0 for a null or empty time and for any parse failure, because the exception is
     * caught and only printed. A 0 result therefore cannot be told apart from the epoch start.
     */
    fun parseTimeString(pattern: String?, time: String?): Long {
        var parseTime: Long = 0
        try {
            if (!TextUtils.isEmpty(time)) {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                parseTime = sdf.parse(time).time
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return parseTime
    }

    /**
     * 格式化当期日期，返回对应的时间格式
     */
    fun formatCurrentTime(pattern: String): String {
        val sdf = SimpleDateFormat(pattern, Locale.US)
        return sdf.format(Date())
    }

    /**
     * Returns today's date as the digits of yyyyMMdd read as an Int, which equals year*10000 +
     * month*100 + day.
     */
    fun getCurDate(): Int {
        val current = System.currentTimeMillis()
        val date = Date(current)
        val year = SimpleDateFormat("yyyyMMdd", Locale.US)
        return year.format(date).toInt()
    }


}
