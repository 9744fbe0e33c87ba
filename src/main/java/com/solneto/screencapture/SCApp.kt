/*
 * Initialises routing, then registers and starts the feature modules whose permission lists
 * RequestPermissionsActivity later reads.
 */
package com.solneto.screencapture

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.solneto.screencapturecore.ScreenCaptureModuleInit
import com.solneto.xbqcore.XbqCoreModuleInit
import com.solneto.xbqcore.base.ModuleInit

class SCApp : Application() {

    companion object {
        lateinit var instance: SCApp
        //是否已登录
        var isLogin = false
        /**
         * Filled only by initModules; each call appends again, so it runs once, from onCreate.
         */
        var modules: MutableList<ModuleInit> = mutableListOf<ModuleInit>()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ARouter.init(instance)

        initModules()
    }

    fun initModules() {
        modules.add(XbqCoreModuleInit())
        modules.add(ScreenCaptureModuleInit())

        for (module in modules) {
            module.onCreate(this)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so secondary dex files load before onCreate touches
        // module classes.
        MultiDex.install(this)
    }
}
