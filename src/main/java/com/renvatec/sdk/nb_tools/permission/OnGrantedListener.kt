/*
 * Callbacks for one permission request, each given the caller's requestCode; HelpDialogFragment
 * calls one of the first three.
 */
package com.renvatec.sdk.nb_tools.permission

/**
 * 权限申请结果; result 为被拒绝的权限和 PackageManager.PERMISSION_DENIED
 */
interface OnGrantedListener {
    fun onGranted(requestCode: Int, permissions: Array<String>)

    fun onDenied(requestCode: Int, result: MutableMap<String, Int>)

    /** 被拒绝且不再询问 */
    fun onNeverAsk(requestCode: Int, result: MutableMap<String, Int>)

    fun onGotoSetting()
}
