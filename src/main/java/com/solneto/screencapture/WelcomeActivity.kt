/*
 * Launch router: a process already logged in goes straight to the main screen, otherwise to the
 * permission and login gate; both paths finish this activity.
 */
package com.solneto.screencapture

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solneto.screencapturecore.ScNavigations

class WelcomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SCApp.isLogin) {
            ScNavigations.goActMain()
            finish()
        } else {
            startActivity(Intent(this, RequestPermissionsActivity::class.java))
            finish()
        }
    }
}
