/*
 * On module creation it registers MainActivity at ScNavigations.MAIN, ignoring the context, and
 * declares audio recording and overlay as the module's required permissions.
 */
package com.solneto.screencapturecore

import android.Manifest
import android.content.Context
import com.solneto.screencapturecore.ui.MainActivity
import com.solneto.xbqcore.base.ModuleInit

class ScreenCaptureModuleInit : ModuleInit {
    override fun onCreate(context: Context?) {
        addRoute(ScNavigations.MAIN, MainActivity::class.java)
    }

    override fun requiredPermissions() = listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW)
}
