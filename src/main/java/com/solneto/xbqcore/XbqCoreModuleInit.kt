/*
 * Sets up the module when the host calls onCreate. It first initialises shared utilities, then
 * starts the Umeng analytics and Bugly crash-report libraries with one channel read from app
 * metadata, and finally registers the login screen route. It also lists the phone-state and
 * storage permissions the module declares as required.
 */
package com.solneto.xbqcore

import android.Manifest
import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.solneto.xbqcore.base.ModuleInit
import com.solneto.xbqcore.ui.LoginActivity
import com.solneto.xbqcore.utils.CommonNavigations
import com.solneto.xbqcore.utils.PublicUtils
import com.solneto.xbqcore.utils.UtilInitial

class XbqCoreModuleInit : ModuleInit {
    override fun onCreate(context: Context?) {
        init(context)
        addRoute(CommonNavigations.LOGIN, LoginActivity::class.java)
    }

    private fun init(context: Context?) {
        UtilInitial.init(context)

        // A metadata value of exactly "360" becomes "q360", and every other value passes through
        // unchanged.
        val channel = PublicUtils.metadata("UMENG_CHANNEL").let {
            if ("360" == it) "q360" else it
        }
        UMConfigure.init(
                context,
                "YOUR_UMENG_APP_KEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
        )
        val strategy = CrashReport.UserStrategy(context)
        strategy.appChannel = channel//设置渠道
        // The safe call leaves the package name null when the context is null.
        strategy.appPackageName = context?.packageName  //app包名
        strategy.appVersion = "U1_2"      //app版本
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    override fun requiredPermissions(): List<String> {
        return arrayListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
