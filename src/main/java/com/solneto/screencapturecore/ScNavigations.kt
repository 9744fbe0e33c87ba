/*
 * Opens the MAIN route via ARouter, bypassing interceptors; ScreenCaptureModuleInit maps it to
 * MainActivity.
 */
package com.solneto.screencapturecore

import com.alibaba.android.arouter.launcher.ARouter

object ScNavigations {
    const val MAIN = "/screencapturecore/main"

    fun goActMain() {
        ARouter.getInstance().build(MAIN).greenChannel().navigation()
    }
}
