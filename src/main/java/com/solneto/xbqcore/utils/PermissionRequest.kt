/*
 * Shows an explanation dialog before a runtime permission request. If everything is already
 * granted, the success callback runs at once; otherwise confirming launches the system request and
 * cancelling runs the cancel callback. Both callbacks must be set through the chained setters
 * first, since reading an unset lateinit throws.
 */
package com.solneto.xbqcore.utils

import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class PermissionRequest(
    private val activity: ComponentActivity, private val permissions: List<String>,
    private val title: String, private val message: String
) {
    interface PermissionCallback { fun action() }

    private var cancelText = "取消"
    private lateinit var successCallback: PermissionCallback
    private lateinit var cancelCallback: PermissionCallback

    fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }
    fun setSuccessCallback(callback: PermissionCallback) = apply { successCallback = callback }
    fun setCancelCallback(callback: PermissionCallback) = apply { cancelCallback = callback }

    fun requestPermissionAfterAlert() {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PERMISSION_GRANTED }) return successCallback.action()
        DialogUtils.showConfirm(activity, title, message, "确定", { _, _ ->
            activity.activityResultRegistry.register(title, RequestMultiplePermissions()) { result ->
                (if (permissions.all { result[it] == true }) successCallback else cancelCallback).action()
            }.launch(permissions.toTypedArray())
        }, cancelText, { _, _ -> cancelCallback.action() })
    }
}
