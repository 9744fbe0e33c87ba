/*
 * Holds a root view with its icon and name views; bind finds both by id and throws if either is
 * missing.
 */
package com.solneto.screencapture.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solneto.screencapture.R

class ActivityStartBinding(private val rootView: View, val ivAppIcon: ImageView, val tvAppName: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Static, so BaseActivity's reflective getMethod("bind") finds it on this class itself.
         */
        @JvmStatic
        fun bind(view: View) = ActivityStartBinding(view, view.findViewById(R.id.ivAppIcon)!!, view.findViewById(R.id.tvAppName)!!)
    }
}
