// Stand-in for an extension repository, for tests: an HTTP server on loopback that serves /repo.json (the
// repository's meta), /index.min.json (its extensions) and /apk/<apk name> (each extension's package) built from
// the entries it is given. A package is what the installer stand-in (stubs/package-installer) reads: a properties
// text of the package name, versionName, versionCode, signature (hex) and the meta-data tachiyomi.extension.class.
package stubs.extensionrepo

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetAddress
import java.net.InetSocketAddress

class ExtensionRepoStub(name: String, fingerprint: String, entries: List<Entry>) : AutoCloseable {
    data class Entry(
        val name: String, val pkg: String, val lang: String, val version: String, val code: Long, val sources: List<String>,
        val className: String = "", val signature: String = "",
    ) {
        val apk get() = "package=$pkg\nversionName=$version\nversionCode=$code\nsignature=$signature\ntachiyomi.extension.class=$className\n".toByteArray()
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        val repo = buildJsonObject {
            putJsonObject("meta") {
                put("name", name)
                put("shortName", name.take(8))
                put("website", url)
                put("signingKeyFingerprint", fingerprint)
            }
        }
        val index = buildJsonArray {
            entries.forEach { e ->
                addJsonObject {
                    put("name", "Tachiyomi: ${e.name}")
                    put("pkg", e.pkg)
                    put("apk", "${e.pkg}.apk")
                    put("lang", e.lang)
                    put("code", e.code)
                    put("version", e.version)
                    // Every entry is marked as not NSFW. Its sources carry only name and lang,
                    // without the id and baseUrl that a real repository index gives each source.
                    put("nsfw", 0)
                    putJsonArray("sources") { e.sources.forEach { s -> addJsonObject { put("name", s); put("lang", e.lang) } } }
                }
            }
        }
        val files = listOf("/repo.json" to repo.toString().toByteArray(), "/index.min.json" to index.toString().toByteArray()) +
            entries.map { "/apk/${it.pkg}.apk" to it.apk }
        for ((path, body) in files) {
            server.createContext(path) { exchange ->
                exchange.use {
                    it.sendResponseHeaders(200, body.size.toLong())
                    it.responseBody.write(body)
                }
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
