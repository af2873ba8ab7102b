/*
 * Decides whether the app may read shared storage and, if it may not, asks for the permission that
 * fits the running Android version. requestStoragePermission checks hasStoragePermission first and
 * reports to the caller's StoragePermissionCallback at once when it passes. Otherwise it runs a
 * media request on Android 11 and later, or a read/write request with an explain step on older
 * versions. Each request wraps the PermissionUtils builder and forwards its granted or denied
 * result to that same callback. getRequiredPermissions holds the per-version list used by the
 * pre-Android 11 check and by shouldShowRationale.
 */
package com.jaltalor.xuewangketang.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

/**
 * Storage permission checks and requests across Android versions.
 */
object StoragePermissionUtils {
    
    private const val REQUEST_CODE_STORAGE = 1001
    private const val REQUEST_CODE_MANAGE_STORAGE = 1002
    
    /**
     * Android 11+: all-files access or media permission; older: the permissions that are requested.
     */
    fun hasStoragePermission(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // On Android 13 and later the media grant is READ_MEDIA_IMAGES alone, so image
                // access by itself is enough for this check to pass.
                Environment.isExternalStorageManager() ||
                     hasMediaPermissions()
            }
            else -> {
                // Below Android 11 every listed permission must be granted: read only on Android
                // 10, read and write on 9 and earlier.
                PermissionUtils.isGranted(*getRequiredPermissions())
            }
        }
    }
    
    /**
     * The true branch would only be reached below Android 11, and hasStoragePermission calls this
     * only on Android 11 and later.
     */
    private fun hasMediaPermissions(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                PermissionUtils.isGranted(android.Manifest.permission.READ_MEDIA_IMAGES)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                PermissionUtils.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                true
            }
        }
    }
    
    /**
     * The callback runs right away when access is already held; otherwise it runs from the
     * request's result. explainListener is used only on the path for versions below Android 11.
     */
    fun requestStoragePermission(
        callback: StoragePermissionCallback,
        explainListener: PermissionUtils.OnExplainListener? = null
    ) {
        if (hasStoragePermission()) {
            callback.onGranted()
            return
        }
        
        // From Android 11 the media permission is asked for: all-files access is no runtime permission
        // and can't be granted by a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestMediaPermissions(callback)
        } else {
            requestLegacyStoragePermission(callback, explainListener)
        }
    }
    
    private fun requestManageExternalStoragePermission(callback: StoragePermissionCallback) {
        PermissionUtils.permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .rationale { activity, shouldRequest ->
                ToastUtils.showShort("\u9700\u8981\u6587\u4ef6\u8bbf\u95ee\u6743\u9650\u6765\u8bfb\u5199SD\u5361\u6587\u4ef6")
                // again(true) repeats the request right after the toast whenever the library asks
                // for a rationale.
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The request can report success without all-files access actually granted
                    if (Environment.isExternalStorageManager()) {
                        callback.onGranted()
                    } else {
                        callback.onDenied()
                    }
                }
                
                override fun onDenied() {
                    callback.onDenied()
                }
            })
            .request()
    }
    
    private fun requestLegacyStoragePermission(
        callback: StoragePermissionCallback,
        explainListener: PermissionUtils.OnExplainListener?
    ) {
        // Write access is asked for only up to Android 9; on Android 10 only read is requested.
        val permissions = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        
        // The explain step runs before the system prompt; when no listener is passed, the default
        // one shows a toast chosen by version and lets the request continue.
        PermissionUtils.permission(*permissions)
            .explain(explainListener ?: getDefaultExplainListener())
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback.onGranted()
                }
                
                override fun onDenied() {
                    callback.onDenied()
                }
            })
            .request()
    }
    
    /**
     * Public, so it can be called without the hasStoragePermission pre-check. On Android 13 and
     * later it asks for READ_MEDIA_IMAGES with a toast rationale; on earlier versions it asks for
     * READ_EXTERNAL_STORAGE with no rationale.
     */
    fun requestMediaPermissions(callback: StoragePermissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.permission(android.Manifest.permission.READ_MEDIA_IMAGES)
                .rationale { activity, shouldRequest ->
                    ToastUtils.showShort("\u9700\u8981\u8bbf\u95ee\u5a92\u4f53\u6587\u4ef6\u6743\u9650")
                    shouldRequest.again(true)
                }
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        callback.onGranted()
                    }
                    
                    override fun onDenied() {
                        callback.onDenied()
                    }
                })
                .request()
        } else {
            // From requestStoragePermission this branch serves Android 11 and 12, where
            // READ_EXTERNAL_STORAGE is what hasMediaPermissions checks.
            PermissionUtils.permission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        callback.onGranted()
                    }
                    
                    override fun onDenied() {
                        callback.onDenied()
                    }
                })
                .request()
        }
    }
    
    /**
     * hasStoragePermission reads this list only below Android 11, so the Android 11 and 12 entry
     * matters only to shouldShowRationale.
     */
    fun getRequiredPermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                arrayOf(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }
    
    private fun showManageStorageSettingsGuide() {
        ToastUtils.showLong("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\"\u6240\u6709\u6587\u4ef6\u8bbf\u95ee\u6743\u9650\"")
        // Opens the app's own all-files access page, falling back to the general list
        try {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = Uri.parse("package:${Utils.getApp().packageName}")
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
        } catch (e: Exception) {
            // The fallback opens the general all-files access list, with no package set on the
            // intent.
            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
        }
    }
    
    /**
     * Returns whether every permission from getRequiredPermissions is already granted on the
     * running version.
     */
    fun shouldShowRationale(): Boolean {
        return PermissionUtils.isGranted(*getRequiredPermissions())
    }
    
    /**
     * The toast text is picked by version when the listener runs, and start(true) then lets the
     * request go on to the system prompt.
     */
    private fun getDefaultExplainListener(): PermissionUtils.OnExplainListener {
        return PermissionUtils.OnExplainListener { _, _, shouldRequest ->
            val message = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    "\u9700\u8981\u6240\u6709\u6587\u4ef6\u8bbf\u95ee\u6743\u9650\u6765\u8bfb\u5199SD\u5361\u548c\u5916\u90e8\u5b58\u50a8"
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    "\u9700\u8981\u5b58\u50a8\u6743\u9650\u6765\u8bbf\u95ee\u8bbe\u5907\u4e0a\u7684\u6587\u4ef6"
                }
                else -> {
                    "\u9700\u8981\u8bfb\u5199\u5b58\u50a8\u6743\u9650\u6765\u4fdd\u5b58\u548c\u8bfb\u53d6\u6587\u4ef6"
                }
            }
            ToastUtils.showShort(message)
            shouldRequest.start(true)
        }
    }
    
    /**
     * onGranted is called when access is already held or a request succeeds, and onDenied when a
     * request is refused.
     */
    interface StoragePermissionCallback {
        fun onGranted()
        fun onDenied()
    }
}
