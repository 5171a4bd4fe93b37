// Stand-in for a manga recommendation service, for tests: an HTTP server on loopback that answers
// "GET /recommendations?title=<title>&page=<n>" with the titles of its catalogue that share tags with <title>, most
// shared tags first, 10 a page: {"data": [{"title"}], "hasNextPage"}. The app reads its address from the preference
// "recommendation_api_url".
package stubs.recommendations

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class RecommendationApiStub(catalogue: Map<String, Set<String>>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}/recommendations"

    init {
        server.createContext("/recommendations") { exchange ->
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val tags = catalogue[params["title"]].orEmpty()
            val page = params["page"]?.toIntOrNull() ?: 1
            val ranked = catalogue.filterKeys { it != params["title"] }
                .mapValues { (_, t) -> (t intersect tags).size }.filterValues { it > 0 }
                .entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }).map { it.key }
            val body = buildJsonObject {
                putJsonArray("data") { ranked.drop((page - 1) * 10).take(10).forEach { addJsonObject { put("title", it) } } }
                put("hasNextPage", ranked.size > page * 10)
            }.toString().toByteArray()
            exchange.use {
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
