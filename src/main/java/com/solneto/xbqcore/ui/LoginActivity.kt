/*
 * Login screen: the button sends both fields to LoginViewModel.login. Each result either finishes
 * with RESULT_OK or toasts the failure message, leaving the screen open for another try.
 */
package com.solneto.xbqcore.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solneto.xbqcore.R

class LoginActivity : AppCompatActivity(R.layout.activity_login) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        findViewById<View>(R.id.btnLogin)!!.setOnClickListener {
            viewModel.login(findViewById<EditText>(R.id.etUserName)!!.text.toString(), findViewById<EditText>(R.id.etPassword)!!.text.toString())
        }
        // Observed with this activity as owner, so a result posted while it is stopped is
        // delivered once it starts again.
        viewModel.loginLiveData.observe(this) {
            if (it.success()) {
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
