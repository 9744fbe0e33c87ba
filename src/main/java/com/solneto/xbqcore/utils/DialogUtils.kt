/*
 * Shows a titled confirm dialog at once; each listener runs on its button's click, after which the
 * dialog closes.
 */
package com.solneto.xbqcore.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface.OnClickListener

object DialogUtils {
    fun showConfirm(context: Context, title: String, message: String,
                    confirmText: String, confirm: OnClickListener, cancelText: String, cancel: OnClickListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirmText, confirm).setNegativeButton(cancelText, cancel).show()
    }
}
