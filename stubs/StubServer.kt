// Stand-in for the app's own server (configs, login, auto login), which can't be had here.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID

fun stubServer(port: Int, configs: Map<String, String>, accounts: MutableMap<String, String>): HttpServer {
    fun account(userName: String) = JSONObject().put("userName", userName).put("password", accounts[userName])
    return HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange ->
            val request = JSONObject(exchange.requestBody.reader().readText())
            val data = when (exchange.requestURI.path) {
                "/configs" -> JSONObject(configs)
                "/login" -> request.getString("userName").takeIf { accounts[it] == request.getString("password") }?.let(::account)
                else -> account(("u" + request.getString("deviceId")).also { accounts.getOrPut(it) { UUID.randomUUID().toString() } })
            }
            val response = JSONObject().put("success", data != null).put("message", "用户名或密码错误").put("data", data)
                .toString().toByteArray()
            exchange.sendResponseHeaders(200, response.size.toLong())
            exchange.responseBody.use { it.write(response) }
        }
        start()
    }
}
