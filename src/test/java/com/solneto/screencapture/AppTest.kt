/*
 * Robolectric tests of startup, the permission screen, configs, login and auto login, plus ZiMu
 * ordering. A local stub server answers from the accounts map. Helpers poll the main looper while
 * network threads finish, and reset clears static state between tests.
 */
package com.solneto.screencapture

import android.Manifest.permission.*
import android.content.Intent
import android.os.Looper.getMainLooper
import android.telephony.TelephonyManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.solneto.screencapturecore.ui.MainActivity
import com.solneto.screencapturecore.utils.ZiMu
import com.solneto.xbqcore.ui.LoginActivity
import com.solneto.xbqcore.utils.CacheUtils
import com.solneto.xbqcore.utils.PublicUtils
import com.sun.net.httpserver.HttpServer
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.shownToastCount
import stubs.stubServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val accounts = hashMapOf("tom" to "123")
    private val storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    private var server: HttpServer? = null

    private fun serve(autoLogin: Boolean) {
        // Listens on SERVER_URL's port, where LoginViewModel sends its requests.
        server = stubServer(URL(PublicUtils.metadata("SERVER_URL")).port, mapOf("autoLogin" to "$autoLogin"), accounts)
    }

    /**
     * Grants land after the activity is built but before setup runs onCreate.
     */
    private fun start(vararg granted: String) =
        buildActivity(RequestPermissionsActivity::class.java).also { shadowOf(getApplication()).grantPermissions(*granted) }.setup()

    private fun await(check: () -> Boolean) {
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail()
    }

    private fun awaitNext(activity: Class<*>) =
        await { shadowOf(getApplication()).nextStartedActivity?.component?.run { assertEquals(activity.name, className) } != null }

    /**
     * Buttons are DialogInterface ids, -1 positive and -2 negative; returns the latest dialog's
     * message after the click.
     */
    private fun press(button: Int): String {
        await { getLatestAlertDialog()?.isShowing == true }
        getLatestAlertDialog().getButton(button).performClick()
        shadowOf(getMainLooper()).idle()
        return shadowOf(getLatestAlertDialog()).message.toString()
    }

    @After
    fun reset() {
        server?.stop(0)
        SCApp.modules.clear()
        SCApp.isLogin = false
        // Resetting ARouter's static hasInit lets the next test initialize it again.
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.set(null, false)
    }

    @Test
    fun appStartsAndWelcomeLeadsOn() {
        assertEquals("q360", UMConfigure.sChannel)
        // When not logged in, welcome leads to RequestPermissionsActivity; with isLogin set it
        // goes to MainActivity.
        buildActivity(WelcomeActivity::class.java).setup()
        awaitNext(RequestPermissionsActivity::class.java)
        SCApp.isLogin = true
        buildActivity(WelcomeActivity::class.java).setup()
        awaitNext(MainActivity::class.java)
    }

    @Test
    fun ziMuOrdersByStartAndIntersectsHalfOpen() {
        val a = ZiMu(0, 2000, "a")
        val b = ZiMu(2000, 3000, "b")
        val c = ZiMu(1000, 2500, "c")
        assertEquals(listOf(a, c, b), listOf(b, c, a).sorted())
        // Ends are exclusive: a stops at 2000 where b starts, so they don't overlap, while c's
        // 1000 to 2500 overlaps both.
        assertFalse(a.isIntersect(b) || b.isIntersect(a))
        assertTrue(a.isIntersect(c) && c.isIntersect(b))
    }

    @Test
    fun startScreenShowsAppGathersPermissionsAndExitsOnRefusals() {
        val activity = start().get()
        assertEquals("屏幕录制", activity.viewBinding.tvAppName.text)
        assertNotNull(activity.viewBinding.ivAppIcon.drawable)
        assertEquals(listOf(READ_PHONE_STATE, *storage, RECORD_AUDIO), activity.allPermissions)
        // With nothing granted, declining the storage dialog finishes the screen.
        assertTrue(press(-2).startsWith("存储权限"))
        assertTrue(activity.isFinishing)
        // With storage granted but no server, configs fail, and declining the retry dialog
        // finishes the screen.
        val offline = start(*storage).get()
        assertEquals("无法连接连接服务器，请重试", press(-2))
        assertTrue(offline.isFinishing)
    }

    @Test
    fun grantedStartRetriesConfigsThenLoginScreenSavesWhatLaterStartsCheck() {
        CacheUtils.saveUserPassword("u1", "p", true)
        val launch = start()
        // Confirming sends the system request, answered below with zeros, which is
        // PERMISSION_GRANTED for both.
        press(-1)
        shadowOf(launch.get()).lastRequestedPermission.run {
            launch.get().onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(2))
        }
        // Configs fail without a server and a retry dialog shows; the server starts before
        // retrying.
        await { getLatestAlertDialog().isShowing }
        serve(false)
        press(-1)
        // With autoLogin false, the saved u1 credentials still lead to the login screen.
        awaitNext(LoginActivity::class.java)
        shadowOf(getApplication()).grantPermissions(*storage)
        launch.stop().restart()
        val login = buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.etUserName)!!.text = "tom"
        // A wrong password toasts and stays open; the right one finishes without another toast.
        for (password in listOf("1", "123")) {
            login.findViewById<TextView>(R.id.etPassword)!!.text = password
            login.findViewById<TextView>(R.id.btnLogin)!!.performClick()
            await { shownToastCount() == 1 && login.isFinishing == (password == "123") }
        }
        shadowOf(launch.get()).receiveResult(Intent(getApplication(), LoginActivity::class.java), shadowOf(login).resultCode, null)
        awaitNext(MainActivity::class.java)
        SCApp.isLogin = false
        // A later start with storage granted reaches MainActivity without the login screen.
        start(*storage)
        awaitNext(MainActivity::class.java)
        // Once tom's stored password changes, the next start fails with a second toast and stays
        // open.
        accounts["tom"] = "456"
        SCApp.isLogin = false
        val again = start().get()
        await { shownToastCount() == 2 }
        assertFalse(again.isFinishing)
    }

    @Test
    fun autoLoginNeedsPhonePermission() {
        serve(true)
        val first = start(*storage).get()
        // autoLogin is true but phone state is not granted, so declining the phone dialog finishes
        // the screen.
        assertTrue(press(-2).startsWith("电话权限"))
        assertTrue(first.isFinishing)
        // Robolectric's TelephonyManager returns this id, so the stub creates account u42.
        shadowOf(getApplication().getSystemService(TelephonyManager::class.java)).setDeviceId("42")
        // Storage grants persist from the earlier start; adding phone state lets auto login reach
        // MainActivity.
        start(READ_PHONE_STATE)
        awaitNext(MainActivity::class.java)
        val saved = CacheUtils.getUserPassword()!!
        assertTrue(SCApp.isLogin && saved.isSystemAutoLogin && accounts["u42"] == saved.password)
    }
}
