// Stand-in for MangaDex's API, for tests: an HTTP server on loopback answering "/cover?manga[]=<id>…" with the
// covers it holds for those manga and "/group/<id>" with the group of that id (404 when unknown), in MangaDex's
// JSON shape. The app reads its address from the preference "mangadex_api_url".
package stubs.mangadex

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class MangaDexStub(covers: Map<String, List<String>>, groups: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/cover") { ex ->
            val ids = ex.requestURI.rawQuery.orEmpty().split('&').map { URLDecoder.decode(it, "UTF-8") }
                .filter { it.startsWith("manga[]=") }.map { it.substringAfter('=') }
            ex.reply(200, buildJsonObject {
                put("result", "ok")
                putJsonArray("data") {
                    ids.forEach { id -> covers[id].orEmpty().forEachIndexed { i, file ->
                        addJsonObject { put("id", "$id-$i"); put("type", "cover_art"); putJsonObject("attributes") { put("fileName", file) } }
                    } }
                }
            }.toString())
        }
        server.createContext("/group/") { ex ->
            val id = ex.requestURI.path.substringAfterLast('/')
            val name = groups[id]
            if (name == null) ex.reply(404, "{\"result\":\"error\"}") else ex.reply(200, buildJsonObject {
                put("result", "ok")
                putJsonObject("data") { put("id", id); put("type", "scanlation_group"); putJsonObject("attributes") { put("name", name) } }
            }.toString())
        }
        server.start()
    }

    private fun HttpExchange.reply(code: Int, body: String) = use {
        val bytes = body.toByteArray()
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
