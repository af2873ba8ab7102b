/*
 * Collects Android helpers used across the app: resource lookups, toasts, version queries, saving
 * and decoding images, APK installation and a few device checks. Most functions take the Context
 * they need and keep no state. The exception is the pair of click timestamps, which every caller
 * of clickNoRepeat shares. Installation runs through installApk, which either calls install or
 * first opens the unknown-sources settings screen. install then picks a FileProvider URI or a file
 * URI by API level.
 */
package com.jaltalor.xuewangketang.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ToastUtils
import com.jaltalor.xuewangketang.App
import com.jaltalor.xuewangketang.R
import com.nirvana.tools.core.ComponentSdkCore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object AppUtil {

    /**
     * Last accepted click time for the no-argument clickNoRepeat; 0 means no click has been
     * accepted yet, so the first call always passes.
     */
    private var lastClickTime: Long = 0

    /**
     * Separate timestamp for the interval overload, so the two overloads never block each other.
     */
    private var lastCustomClickTime: Long = 0

    private const val INTERVAL = 1000L

    /**
     * Returns true when the click should be ignored, and a rejected click does not move the
     * timestamp. Accepted at 5000 ms, a call at 5600 returns true, and one at 6000 returns false
     * because 1000 is not below INTERVAL.
     */
    fun clickNoRepeat(): Boolean {
        val currentTime: Long = System.currentTimeMillis()
        if (lastClickTime != 0L && currentTime - lastClickTime < INTERVAL) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    /**
     * Same rule with a window the caller gives, but every caller of this overload shares
     * lastCustomClickTime whatever interval it passes.
     */
    fun clickNoRepeat(interval: Long): Boolean {
        val currentTime: Long = System.currentTimeMillis()
        if (lastCustomClickTime != 0L && currentTime - lastCustomClickTime < interval) {
            return true
        }
        lastCustomClickTime = currentTime
        return false
    }

    /**
     * 非法字符 ? 和 : 直接去除
     */
    fun replaceName(name: String): String {
        return name.replace("?", "").replace(":", "")
    }

    fun getDrawable(context: Context, @DrawableRes drawable: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, drawable, null)
    }

    fun getColor(context: Context, @ColorRes color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, null)
    }

    fun getStringArray(context: Context, @ArrayRes array: Int): Array<String> {
        return context.resources.getStringArray(array)
    }

    fun getString(context: Context, @StringRes id: Int): String {
        return context.getString(id)
    }

    const val ERROR_INSTALL: String = "安装出错或者没有权限安装！" //出错提示

    fun showShort(@StringRes stringId: Int) {
        // Reads the text from App.instance's resources rather than from a caller's Context.
        val msg = App.instance.resources.getString(stringId)
        showShort(msg)
    }

    fun showShort(string: String) {
        showCustomShort(string)
    }

    /**
     * All short toasts end here and are shown by ToastUtils with white text.
     */
    private fun showCustomShort(string: String) {
        ToastUtils.make().setTextColor(Color.WHITE).show(string)
    }


    /**
     * apk版本号
     */
    fun getAppVersionCode(context: Context): Long {
        var appVersionCode: Long = 0L

        try {
            val packageInfo: PackageInfo = context
                .applicationContext
                .packageManager
                .getPackageInfo(context.packageName, 0)
            //当前应用的版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is read, which also carries the major version
                // bits; older releases only expose the int versionCode, and a failed lookup leaves
                // 0.
                appVersionCode = packageInfo.longVersionCode
            } else {
                appVersionCode = packageInfo.versionCode.toLong()
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return appVersionCode
    }

    /**
     * apk版本名称
     */
    fun getAppVersionName(context: Context): String {
        // Returns an empty string both when the lookup fails and when versionName is null.
        var appVersionName = ""

        try {
            val packageInfo: PackageInfo = context
                .applicationContext
                .packageManager
                .getPackageInfo(context.packageName, 0)
            //当前应用的版本名称
            appVersionName = packageInfo.versionName ?: ""

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return appVersionName
    }

    fun toNoNetwork(context: Context) {
        // When ModelUtil.isbnSh() is true, a device-specific Wi-Fi settings action is launched
        // instead of the system settings screen.
        val intent: Intent = if (ModelUtil.isbnSh()) {
            Intent("com.dosmono.setting.wifi")
        } else {
            Intent(Settings.ACTION_SETTINGS)
        }
        context.startActivity(intent)
    }

    /**
     * 保存图片
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Int {
        // The !! makes this throw before any status code exists when the app-specific external
        // directory is unavailable.
        val storePath = context.getExternalFilesDir("xwkt")!!.absolutePath
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        Log.d("zzj", "storePath " + storePath)
        val fileName = "image_" + System.currentTimeMillis() + ".jpg"
        val file = File(appDir, fileName)
        // Result codes: 0 means saved, -1 a SecurityException, -2 a FileNotFoundException and -3
        // any other exception while writing.
        var statusCode = 0
        try {
            val fos = FileOutputStream(file)
            try {
                // The inner finally closes the stream even if compress or flush throws, and the
                // outer catches then set the status code.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            statusCode = -1
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            statusCode = -2
        } catch (e: Exception) {
            e.printStackTrace()
            statusCode = -3
        }
        if (statusCode == 0) {
            // 其次把文件插入到系统图库
            try {
                // Only reached after a successful write. A failed gallery insert is logged but
                // leaves statusCode at 0, and the scan broadcast is still sent.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    file.absolutePath, fileName, null
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // 最后通知图库更新
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )
        }
        return statusCode
    }

    /**
     * 获取apk VersionCode
     */
    fun getVersionCodeFromApk(context: Context, archiveFilePath: String?): Long? {
        // The !! on the path and on the parsed info throw when the path is null or the archive
        // can't be parsed, so a value that returns is never null.
        var vc: Long? = 0L

        val pkintf = context.packageManager
        val pkinf = pkintf.getPackageArchiveInfo(archiveFilePath!!, 1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.e("zzj", "v=" + pkinf!!.longVersionCode)
            vc = pkinf.longVersionCode
        } else {
            Log.e("zzj", "v=" + pkinf!!.versionCode.toLong())
            vc = pkinf.versionCode.toLong()
        }


        return vc
    }

    /**
     * 安装app
     */
    fun installApp(context: Context?, filePath: String?) {
        install(context, File(filePath))
    }

    private fun install(context: Context?, file: File?) {
        val intent = Intent(Intent.ACTION_VIEW)
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //增加读取权限
            // From API 24 the file is exposed through a content URI. The authority must match a
            // declared FileProvider, or getUriForFile throws, and that call sits outside the try
            // below.
            val authority = context!!.packageName + ".fileProvider"
            val contentUri: Uri = FileProvider.getUriForFile(context, authority, file!!)
            Log.i("zzj", "contentUri:" + contentUri)

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }

        // Only the launch is guarded; a missing installer or denied access is logged and
        // swallowed, so callers get no failure signal.
        try {
            context!!.startActivity(intent)
        } catch (ex: Throwable) {
            Log.i("zzj", "安装出错或者没有权限安装:$ex")
            ex.printStackTrace()
        }
    }

    fun startInstallPermissionSettingActivity(activity: Activity) {
        val uri = Uri.parse("package:" + activity.packageName)
        val intent =
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        // The calling Activity receives 65537 as the request code in onActivityResult when the
        // user leaves the settings screen.
        activity.startActivityForResult(intent, 65537)
    }

    /**
     * 安装apk
     */
    fun installApk(activity: Activity, apkPath: String) {
        // On API 26+ without install permission, this only opens the settings screen and installs
        // nothing; the caller must call installApk again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上
            val isAllow = activity.packageManager.canRequestPackageInstalls()
            if (isAllow) {
                install(activity, File(apkPath))
            } else {
                //没有权限，请求权限，然后再进行安装
                startInstallPermissionSettingActivity(activity)
            }
        } else {
            //8.0以下
            install(activity, File(apkPath))
        }
    }

    //toast类

    fun showShortTop(context: Activity, string: String) {
        try {
            val inflater = context.layoutInflater
            val view: View = inflater.inflate(
                R.layout.toast_center_text,
                null
            )
            val textView: TextView = view.findViewById<View>(R.id.toast_tv) as TextView
            textView.text = string
            // The inflater comes from the Activity, but the Toast is built on the application
            // context from ComponentSdkCore; any failure is printed and swallowed.
            val toast = Toast(ComponentSdkCore.getApplicationContext())


            toast.setDuration(Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.setView(view)


            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 是否是暗黑模式
     * true - 是
     * false - 否
     */
    fun isDarkThemeOn(context: Context): Boolean {
        // Only the night bits of uiMode are compared, so other UI mode flags don't change the
        // result.
        return (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }


    /**
     * base转bitmap
     */
    fun base64ToBitmap(base64String: String): Bitmap {
        // Base64.decode throws IllegalArgumentException on malformed input, and the decoded bytes
        // must form an image that BitmapFactory can read.
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(
            decodedBytes,
            0,
            decodedBytes.size
        )
    }

    //验证是否安装微信
    fun isWeChatInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // Walks every installed package visible to this app and returns on the first exact
        // package-name match.
        val packageInfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (i in packageInfo.indices) {
            if (packageInfo[i].packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }
}
