// Stand-in for a word-audio server, for tests: an HTTP server on loopback that answers
// "GET /audio?term=<term>&reading=<reading>" with the audio file it is given for that term and reading, and 404
// for any other. A word-audio source's URL template (e.g. "<url>?term={term}&reading={reading}") points at it.
package stubs.wordaudio

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class WordAudioStub(files: Map<Pair<String, String>, ByteArray>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}/audio"

    init {
        server.createContext("/audio") { exchange ->
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = files[params["term"].orEmpty() to params["reading"].orEmpty()]
            exchange.use {
                it.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
                body?.let(it.responseBody::write)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
