/*
 * Reports the outcome of a permission request with toasts. A grant with some permissions still
 * missing shows a warning, and a full grant shows nothing. A denial marked do-not-ask-again toasts
 * and then passes the denied list to XXPermissions.startPermissionActivity. An ordinary denial
 * only toasts failure.
 */
package com.sun.dev.fragment.colloquial

import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

internal class PermissionCallback(private val fragment: ColloquialFragment) :
    OnPermissionCallback {
    override fun onGranted(
        permissions: List<String>,
        allGranted: Boolean
    ) {
        if (!allGranted) {
            Toast.makeText(
                fragment.requireActivity(),
                "获取部分权限成功，但部分权限未正常授予",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onDenied(
        permissions: List<String>,
        doNotAskAgain: Boolean
    ) {
        if (doNotAskAgain) {
            Toast.makeText(
                fragment.requireActivity(),
                "被永久拒绝授权，请手动授予录音和日历权限",
                Toast.LENGTH_SHORT
            ).show()
            XXPermissions.startPermissionActivity(fragment.context, permissions)
        } else {
            Toast.makeText(fragment.requireActivity(), "获取权限失败", Toast.LENGTH_SHORT).show()
        }
    }
}
