/*
 * Calls the server for configs, login and auto login: each request posts a JSON body on a new
 * thread and publishes a DataResponse to a LiveData. getConfigs caches the map in CacheUtils.
 * login and autoLogin both feed loginLiveData and save the returned credentials, which autoLogin
 * flags as system ones.
 */
package com.solneto.xbqcore.ui

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solneto.xbqcore.net.DataResponse
import com.solneto.xbqcore.net.common.vo.LoginVO
import com.solneto.xbqcore.utils.CacheUtils
import com.solneto.xbqcore.utils.PublicUtils
import com.solneto.xbqcore.utils.UtilInitial
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

class LoginViewModel : ViewModel() {
    val configsLiveData = MutableLiveData<DataResponse<Map<String, String>>>()
    val loginLiveData = MutableLiveData<DataResponse<LoginVO>>()

    fun getConfigs() = post("configs", JSONObject(), configsLiveData) { data ->
        data.keys().asSequence().associateWith { data.getString(it) }.also { CacheUtils.configs = it }
    }

    fun login(userName: String, password: String) =
        post("login", JSONObject().put("userName", userName).put("password", password), loginLiveData) { account(it, false) }

    /**
     * The device id is read on the calling thread, outside post's try, so a failure there reaches
     * the caller instead of loginLiveData.
     */
    fun autoLogin() = post("autoLogin", JSONObject().put("deviceId", (UtilInitial.context
        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId), loginLiveData) { account(it, true) }

    private fun account(data: JSONObject, isSystemAutoLogin: Boolean) =
        LoginVO(data.getString("userName"), data.getString("password"))
            .also { CacheUtils.saveUserPassword(it.userName, it.password, isSystemAutoLogin) }

    /**
     * Any exception, whether from the connection, the JSON or parse, becomes a failed response
     * carrying its toString; postValue hands it to the main thread.
     */
    private fun <T> post(path: String, body: JSONObject, liveData: MutableLiveData<DataResponse<T>>, parse: (JSONObject) -> T) = thread {
        liveData.postValue(try {
            // path is appended as is, so SERVER_URL must end with a slash.
            val connection = URL(PublicUtils.metadata("SERVER_URL") + path).openConnection()
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val response = JSONObject(connection.inputStream.reader().readText())
            if (response.getBoolean("success")) DataResponse(true, "", parse(response.getJSONObject("data")))
            else DataResponse(false, response.getString("message"), null as T)
        } catch (e: Exception) {
            DataResponse(false, e.toString(), null as T)
        })
    }
}
