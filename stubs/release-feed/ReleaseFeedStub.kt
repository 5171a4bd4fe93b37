// Stand-in for the app's release feed, for tests: an HTTP server on loopback that answers
// /release.json with the release it is given, in the JSON form GetApplicationRelease reads.
package stubs.releasefeed

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import tachiyomi.domain.release.model.Release
import java.net.InetAddress
import java.net.InetSocketAddress

class ReleaseFeedStub(release: Release) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}/release.json"

    init {
        val body = Json.encodeToString(Release.serializer(), release).toByteArray()
        server.createContext("/release.json") { exchange ->
            exchange.use {
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
