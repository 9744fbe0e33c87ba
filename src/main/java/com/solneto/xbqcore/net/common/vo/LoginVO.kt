/*
 * Credentials as parsed from a login or auto-login response.
 */
package com.solneto.xbqcore.net.common.vo

class LoginVO(val userName: String, val password: String)
