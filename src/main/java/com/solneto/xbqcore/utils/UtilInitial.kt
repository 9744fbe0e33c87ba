/*
 * Holds the context other utilities read; init throws on null.
 */
package com.solneto.xbqcore.utils

import android.content.Context

object UtilInitial {
    lateinit var context: Context

    fun init(context: Context?) {
        this.context = context!!
    }
}
