package eu.kanade.tachiyomi.extension.api

import android.content.Context
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.model.Extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import mihon.domain.extensionrepo.model.ExtensionRepo
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Reads extension repositories: "<base>/repo.json" (the repository's meta) and "<base>/index.min.json" (its extensions). */
class ExtensionApi(private val client: OkHttpClient = OkHttpClient()) {

    private suspend fun get(url: String) = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "$url answered ${it.code}" }
            Json.parseToJsonElement(it.body.string())
        }
    }

    suspend fun fetchRepoDetails(baseUrl: String): ExtensionRepo {
        val meta = get("$baseUrl/repo.json").jsonObject["meta"]!!.jsonObject
        fun text(key: String) = meta[key]?.jsonPrimitive?.content
        return ExtensionRepo(baseUrl, text("name")!!, text("shortName"), text("website") ?: baseUrl, text("signingKeyFingerprint")!!)
    }

    suspend fun findExtensions(baseUrl: String): List<Extension.Available> = get("$baseUrl/index.min.json").jsonArray.map {
        val e = it as JsonObject
        fun text(key: String) = e[key]!!.jsonPrimitive.content
        Extension.Available(
            name = text("name").removePrefix("Tachiyomi: "),
            pkgName = text("pkg"),
            versionName = text("version"),
            versionCode = e["code"]!!.jsonPrimitive.long,
            lang = text("lang"),
            isNsfw = e["nsfw"]?.jsonPrimitive?.int == 1,
            sourceNames = e["sources"]?.jsonArray?.map { s -> s.jsonObject["name"]!!.jsonPrimitive.content }.orEmpty(),
            repoUrl = baseUrl,
            apkName = text("apk"),
        )
    }

    /** Refreshes the offered extensions, which marks the installed ones a repository has a newer version of, and gives those. */
    suspend fun checkForUpdates(context: Context): List<Extension.Installed> {
        val manager = Injekt.get<ExtensionManager>()
        manager.findAvailableExtensions()
        return manager.installedExtensions.value.filter { it.hasUpdate }
    }

    /** Downloads the offered [extension]'s package into [file]. */
    suspend fun downloadApk(extension: Extension.Available, file: File) = withContext(Dispatchers.IO) {
        val url = "${extension.repoUrl}/apk/${extension.apkName}"
        client.newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "$url answered ${it.code}" }
            file.parentFile?.mkdirs()
            file.outputStream().use { out -> it.body.byteStream().copyTo(out) }
        }
        file
    }
}
