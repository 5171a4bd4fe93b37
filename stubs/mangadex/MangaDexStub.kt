// Stand-in for MangaDex's API and its uploads server, for tests: an HTTP server on loopback over a catalogue of manga
// (id to title) and a folder of cover images (<root>/<manga id>/<file>). "GET /user/follows/manga" answers the manga
// the caller's bearer token follows ([follows]; 401 without a token), "/cover?manga[]=<id>…" the covers in those
// manga's folders, each naming its manga, and "/covers/<manga id>/<file>" serves a cover's image (404 when missing),
// noting its path in [served]. All in MangaDex's JSON shape. The app reads the addresses from the preferences
// "mangadex_api_url" and "mangadex_uploads_url".
package stubs.mangadex

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class MangaDexStub(private val catalogue: Map<String, String>, private val covers: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each token's followed manga ids. */
    val follows = ConcurrentHashMap<String, List<String>>()

    /** The paths of the cover images served. */
    val served = ConcurrentLinkedQueue<String>()

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/user/follows/manga") { ex ->
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
                ?: return@createContext ex.reply(401, "{\"result\":\"error\"}")
            // The whole follow list comes in one answer with no limit, offset or total, unlike
            // MangaDex, which pages its lists with limit and offset.
            ex.reply(200, buildJsonObject {
                put("result", "ok")
                putJsonArray("data") {
                    // A token that was never given follows gets an empty list, not the 401
                    // MangaDex sends for a token it did not issue.
                    follows[token].orEmpty().filter { it in catalogue }.forEach { id ->
                        addJsonObject {
                            put("id", id); put("type", "manga")
                            putJsonObject("attributes") { putJsonObject("title") { put("en", catalogue.getValue(id)) } }
                        }
                    }
                }
            }.toString())
        }
        server.createContext("/cover") { ex ->
            val ids = ex.requestURI.rawQuery.orEmpty().split('&').map { URLDecoder.decode(it, "UTF-8") }
                .filter { it.startsWith("manga[]=") }.map { it.substringAfter('=') }
            ex.reply(200, buildJsonObject {
                put("result", "ok")
                putJsonArray("data") {
                    ids.forEach { id -> File(covers, id).listFiles().orEmpty().sortedBy { it.name }.forEach { file ->
                        addJsonObject {
                            put("id", "$id-${file.name}"); put("type", "cover_art")
                            putJsonObject("attributes") { put("fileName", file.name) }
                            putJsonArray("relationships") { addJsonObject { put("id", id); put("type", "manga") } }
                        }
                    } }
                }
            }.toString())
        }
        server.createContext("/covers/") { ex ->
            val path = ex.requestURI.path.removePrefix("/covers/")
            val file = File(covers, path).takeIf { it.isFile }
                ?: return@createContext ex.reply(404, "")
            served += path
            ex.use {
                it.sendResponseHeaders(200, file.length())
                file.inputStream().use { input -> input.copyTo(it.responseBody) }
            }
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
