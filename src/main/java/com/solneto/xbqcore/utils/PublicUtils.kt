/*
 * Reads the app label and manifest meta-data through UtilInitial.context; metadata is null when
 * the key or the whole bundle is missing.
 */
package com.solneto.xbqcore.utils

import android.content.pm.PackageManager

object PublicUtils {
    private val context get() = UtilInitial.context

    fun getAppName() = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun metadata(key: String) = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
}
