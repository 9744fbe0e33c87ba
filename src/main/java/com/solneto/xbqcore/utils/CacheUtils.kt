/*
 * Keeps fetched configs in memory and the last login in the private "cache" preferences, so
 * UtilInitial.init must run first. isAutoLogin is true only for the exact value "true".
 */
package com.solneto.xbqcore.utils

import android.content.Context

class UserPassword(val userName: String, val password: String, val isSystemAutoLogin: Boolean)

object CacheUtils {
    var configs = mapOf<String, String>()
    private val preferences get() = UtilInitial.context.getSharedPreferences("cache", Context.MODE_PRIVATE)

    fun isAutoLogin() = configs["autoLogin"] == "true"

    fun saveUserPassword(userName: String, password: String, isSystemAutoLogin: Boolean) {
        preferences.edit().putString("userName", userName).putString("password", password)
            .putBoolean("isSystemAutoLogin", isSystemAutoLogin).apply()
    }

    /**
     * Null until a user name is saved; the other keys default to empty and false.
     */
    fun getUserPassword() = preferences.getString("userName", null)?.let {
        UserPassword(it, preferences.getString("password", "")!!, preferences.getBoolean("isSystemAutoLogin", false))
    }
}
