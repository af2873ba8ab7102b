/*
 * Headless Fragment that requests runtime permissions and reports to an OnGrantedListener.
 * requestAllPermissions stores the request and adds the fragment, and onCreate launches the system
 * request. The result callback sorts the outcome into granted, denied or never-ask, then removes
 * the fragment. The request is kept only in fields, so it is not restored after recreation.
 */
package com.renvatec.sdk.nb_tools.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 无界面的 Fragment: 添加到页面后申请权限, 结果交给 OnGrantedListener, 然后移除自己
 */
class HelpDialogFragment : Fragment() {
    private var permissions: Array<String> = emptyArray()
    private var requestCode = 0
    private var listener: OnGrantedListener? = null

    /**
     * Registered as a property initializer, so registration happens before onCreate, as the
     * Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val denied = permissions.filter { result[it] != true }
        val listener = listener
        if (denied.isEmpty()) {
            listener?.onGranted(requestCode, permissions)
        } else {
            // Example: asking for A and B with only B refused gives a map of B to
            // PERMISSION_DENIED.
            val map = denied.associateWith { PackageManager.PERMISSION_DENIED }.toMutableMap()
            // 系统不再显示申请说明时, 用户选了不再询问
            if (denied.any { !shouldShowRequestPermissionRationale(it) }) {
                // A single refused permission without a rationale sends the whole request to
                // onNeverAsk.
                listener?.onNeverAsk(requestCode, map)
            } else {
                listener?.onDenied(requestCode, map)
            }
        }
        // Removal runs for every outcome, so each fragment serves one request.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun requestAllPermissions(
        activity: FragmentActivity, permissions: Array<String>, requestCode: Int, listener: OnGrantedListener
    ) {
        this.permissions = permissions
        this.requestCode = requestCode
        this.listener = listener
        // The fields are set before the add because onCreate reads them when the transaction runs.
        activity.supportFragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissions.isEmpty()) {
            // 重建后没有申请内容
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            launcher.launch(permissions)
        }
    }

    companion object {
        private const val TAG = "HelpDialogFragment"

        fun newInstance() = HelpDialogFragment()
    }
}
