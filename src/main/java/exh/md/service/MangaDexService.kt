package exh.md.service

import exh.md.dto.CoverListDto
import exh.md.dto.GroupDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.core.common.preference.PreferenceStore

/** MangaDex's API at the preference "mangadex_api_url": a manga's covers and a scanlation group. */
class MangaDexService(private val preferences: PreferenceStore, private val client: OkHttpClient = OkHttpClient()) {

    private val json = Json { ignoreUnknownKeys = true }

    private fun base() = preferences.getString("mangadex_api_url", "https://api.mangadex.org").get().toHttpUrl()

    private suspend fun get(url: okhttp3.HttpUrl) = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "$url answered ${it.code}" }
            it.body.string()
        }
    }

    suspend fun viewCovers(mangaIds: List<String>): CoverListDto {
        val url = base().newBuilder().addPathSegment("cover").apply {
            mangaIds.forEach { addQueryParameter("manga[]", it) }
        }.addQueryParameter("limit", "100").build()
        return json.decodeFromString(get(url))
    }

    suspend fun viewGroup(groupId: String): GroupDto =
        json.decodeFromString(get(base().newBuilder().addPathSegment("group").addPathSegment(groupId).build()))
}
