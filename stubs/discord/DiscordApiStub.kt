// Stand-in for Discord's account service, for tests: an HTTP server on loopback that answers
// /users/@me with the user whose token is in the Authorization header, and 401 for any other token.
package stubs.discord

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

class DiscordApiStub(private val users: Map<String, JSONObject>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/users/@me") { exchange ->
            exchange.use {
                val user = users[it.requestHeaders.getFirst("Authorization")]
                val body = (user?.toString() ?: """{"message": "401: Unauthorized"}""").toByteArray()
                // No Content-Type header is sent here, whereas Discord's API answers with
                // application/json.
                it.sendResponseHeaders(if (user != null) 200 else 401, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
