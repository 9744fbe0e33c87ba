/*
 * Starts the LOGIN route for a result via ARouter, bypassing interceptors; requestCode returns to
 * the given activity.
 */
package com.solneto.xbqcore.utils

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

object CommonNavigations {
    const val LOGIN = "/xbqcore/login"

    fun goActLoginForResult(activity: Activity, requestCode: Int) {
        ARouter.getInstance().build(LOGIN).greenChannel().navigation(activity, requestCode)
    }
}
