// Stand-in for RxPermissions, which no registry here serves: the app only constructs it.
package com.tbruyelle.rxpermissions2

import androidx.fragment.app.FragmentActivity

/**
 * Has no methods, unlike the library's RxPermissions.
 */
class RxPermissions(activity: FragmentActivity)
