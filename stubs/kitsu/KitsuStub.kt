// Stand-in for Kitsu's API, for tests: an HTTP server on loopback with a catalogue of series (id to title) it is
// given. "GET /series?search=<text>" answers the series whose title holds the text ([{"id", "title"}]);
// "POST /lists/entries" keeps the entry it is sent ({"series": {"id", "title"}, "list_id"}) on the list of the
// caller's bearer token, "GET /lists/entries" answers that list and "DELETE /lists/entries/<series id>" drops an
// entry. A request without a token is refused (401). The app reads its address from the preference "kitsu_api_url".
package stubs.kitsu

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class KitsuStub(private val catalogue: Map<Long, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each token's list entries, as they were sent. */
    val lists = ConcurrentHashMap<String, MutableList<JsonObject>>()

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/series") { ex ->
            val search = ex.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("search=") }
                ?.let { URLDecoder.decode(it.substringAfter('='), "UTF-8") }.orEmpty()
            ex.reply(200, buildJsonArray {
                catalogue.filterValues { it.contains(search, ignoreCase = true) }.forEach { (id, title) ->
                    addJsonObject { put("id", id); put("title", title) }
                }
            }.toString())
        }
        server.createContext("/lists/entries") { ex ->
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
                ?: return@createContext ex.reply(401, "{}")
            // Any non-blank bearer token is taken as a signed-in user and gets its own empty list
            // on first use, unlike Kitsu, which refuses a token it did not issue.
            val list = lists.getOrPut(token) { mutableListOf() }
            when (ex.requestMethod) {
                "POST" -> {
                    val entry = Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject
                    val id = entry.getValue("series").jsonObject.getValue("id").jsonPrimitive.long
                    if (id !in catalogue) return@createContext ex.reply(404, "{}")
                    list.removeAll { it.seriesId() == id }
                    list += entry
                    ex.reply(200, entry.toString())
                }
                "DELETE" -> {
                    val id = ex.requestURI.path.substringAfterLast('/').toLongOrNull()
                    ex.reply(if (list.removeAll { it.seriesId() == id }) 200 else 404, "{}")
                }
                else -> ex.reply(200, JsonArray(list.toList()).toString())
            }
        }
        server.start()
    }

    private fun JsonObject.seriesId() = getValue("series").jsonObject.getValue("id").jsonPrimitive.long

    private fun HttpExchange.reply(code: Int, body: String) = use {
        val bytes = body.toByteArray()
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
