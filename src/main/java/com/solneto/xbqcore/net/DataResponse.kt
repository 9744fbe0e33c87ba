/*
 * Server call result; on failure LoginViewModel leaves data null despite T.
 */
package com.solneto.xbqcore.net

class DataResponse<T>(private val success: Boolean, val message: String, val data: T) {
    fun success() = success
}
