/*
 * Runs the startup gate. Each time the screen starts, it asks for storage permissions. On the
 * first grant it either goes straight to the main screen, when already logged in, or fetches
 * remote configs. A successful config response picks one of three login paths: auto-login after a
 * phone-state prompt, re-login with saved manual credentials, or the login screen opened for a
 * result. Every successful path ends in doAfterLoginSuccess, while a failed config fetch offers
 * retry or exit.
 */
package com.solneto.screencapture

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solneto.xbqcore.base.BaseActivity
import com.solneto.xbqcore.net.DataResponse
import com.solneto.xbqcore.net.common.vo.LoginVO
import com.solneto.xbqcore.ui.LoginViewModel
import com.solneto.xbqcore.utils.CacheUtils
import com.solneto.xbqcore.utils.CommonNavigations
import com.solneto.xbqcore.utils.DialogUtils
import com.solneto.xbqcore.utils.PermissionRequest
import com.solneto.xbqcore.utils.PublicUtils
import com.solneto.xbqcore.utils.ShellCommandUtils
import com.solneto.screencapture.databinding.ActivityStartBinding
import com.solneto.screencapturecore.ScNavigations

class RequestPermissionsActivity : BaseActivity<ActivityStartBinding, LoginViewModel>() {

    /**
     * Request code passed to the login screen and matched again in onActivityResult.
     */
    @JvmField
    val REQUEST_CODE_LOGIN = 100
    //权限
    val allPermissions = ArrayList<String>()
    val rxPermissions = RxPermissions(this)
    /**
     * Stays false until the first storage grant. onStart repeats the permission request every time
     * the activity becomes visible, and this flag keeps startAfterPermissionGranted from running
     * more than once per instance.
     */
    private var granted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before any content is added, so the
        // no-title and fullscreen setup runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Keeps only the permissions each registered module declares that also appear in the
        // dangerous list. ArrayList.addAll does not deduplicate, so a permission required by two
        // modules is stored twice.
        var allDangerousPermissions = ShellCommandUtils.getAllDangerPermissions()
        for (module in SCApp.modules) {
            val permissions =
                module.requiredPermissions().filter { allDangerousPermissions.contains(it) }
            allPermissions.addAll(permissions)
        }

        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initView() {
        viewBinding.tvAppName.text = PublicUtils.getAppName()
        viewBinding.ivAppIcon.setImageResource(applicationInfo.icon)

    }

    override fun initObservers() {
        viewModel.configsLiveData.observe(this, object : Observer<DataResponse<Map<String, String>>> {
            override fun onChanged(response: DataResponse<Map<String, String>>) {
                if (response.success()) {
                    //判断是否自动登录
                    if (CacheUtils.isAutoLogin()) {
                        // Auto-login needs the phone-state permission first: autoLogin runs only
                        // if it is granted, and refusing closes the activity.
                        PermissionRequest(
                            this@RequestPermissionsActivity,
                            arrayListOf(Manifest.permission.READ_PHONE_STATE),
                            "权限说明",
                            "电话权限：读取识别码，生成用户ID。\n\n没有该权限将无法正常使用本软件。"
                        )
                            .setCancelText("退出APP")
                            .setSuccessCallback(object : PermissionRequest.PermissionCallback {
                                override fun action() {
                                    viewModel.autoLogin()
                                }
                            })
                            .setCancelCallback(object : PermissionRequest.PermissionCallback {
                                override fun action() {
                                    finish()
                                }
                            })
                            .requestPermissionAfterAlert()
                    } else {
                        val userPassword = CacheUtils.getUserPassword()
                        // Saved credentials from a manual login are re-validated with the server.
                        // When nothing is saved, or the saved entry came from system auto-login,
                        // the user is sent to the login screen instead.
                        if (userPassword != null && !userPassword.isSystemAutoLogin) {//手动登录后需要检查账号密码有效性
                            //登录
                            viewModel.login(userPassword.userName, userPassword.password)
                        } else {
                            //未登录，则去登录
                            CommonNavigations.goActLoginForResult(
                                this@RequestPermissionsActivity,
                                REQUEST_CODE_LOGIN
                            )
                        }
                    }
                } else {
                    // Retry calls getConfigs again, so this observer fires once more with the new
                    // response; the other choice closes the activity.
                    DialogUtils.showConfirm(
                        this@RequestPermissionsActivity,
                        "提示",
                        "无法连接连接服务器，请重试",
                        "重試",
                        DialogInterface.OnClickListener { dialog, i ->
                            dialog.dismiss()
                            //重试
                            viewModel.getConfigs()
                        },
                        "退出APP",
                        DialogInterface.OnClickListener { dialog, i ->
                            dialog.dismiss()
                            finish()
                        }
                    )
                }
            }
        })

        viewModel.loginLiveData.observe(this,
            object : Observer<DataResponse<LoginVO>> {
                override fun onChanged(response: DataResponse<LoginVO>) {
                    if (response.success()) {
                        doAfterLoginSuccess()
                    } else {
                        // A failed login only shows the server message; the activity stays open
                        // with no further navigation.
                        showToast(response.message)
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()

        //申请权限
        PermissionRequest(
            this,
            arrayListOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            "软件运行基本权限说明",
            "存储权限：存储用户数据，生成本地数据库。\n\n没有这些权限将无法正常使用本软件。"
        )
            .setCancelText("退出APP")
            .setSuccessCallback(object : PermissionRequest.PermissionCallback {
                override fun action() {
                    // The check comes before the flag is set, so only the first success starts the
                    // login flow; later onStart grants change nothing.
                    if (!granted) startAfterPermissionGranted()
                    granted = true
                }
            })
            .setCancelCallback(object : PermissionRequest.PermissionCallback {
                override fun action() {
                    finish()
                }
            })
            .requestPermissionAfterAlert()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result, such as the login screen closing without RESULT_OK, leaves this
        // activity open and idle.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            doAfterLoginSuccess()
        }
    }

    internal fun startAfterPermissionGranted() {
        if (SCApp.isLogin) {
            doAfterLoginSuccess()
        } else {
            viewModel.getConfigs()
        }
    }

    internal fun doAfterLoginSuccess() {
        // isLogin lives in the application's companion object, so WelcomeActivity and later starts
        // skip this gate until the process ends.
        SCApp.isLogin = true
        ScNavigations.goActMain()
        finish()
    }

}
