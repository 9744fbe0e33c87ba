/*
 * Module hook for setup and permissions; addRoute registers an activity in ARouter under a path.
 */
package com.solneto.xbqcore.base

import android.content.Context
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter

interface ModuleInit {
    fun onCreate(context: Context?)

    fun requiredPermissions(): List<String>

    fun addRoute(path: String, activity: Class<*>) {
        ARouter.getInstance().addRouteGroup {
            // The group is the second split piece: "/xbqcore/login" splits to "", "xbqcore",
            // "login", giving group "xbqcore".
            it[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, path.split("/")[1], -1, Int.MIN_VALUE)
        }
    }
}
