/*
 * Reads the account's followed manga and the cover lists from a JSON API whose base address comes
 * from a preference, and builds cover image addresses from a second preference. Both API calls
 * build their query on base(), send it through get and decode the body into a DTO with the shared
 * Json instance. get runs the blocking OkHttp call on the IO dispatcher, adds a bearer header only
 * when a token is given, and throws on any non-2xx status before decoding is tried.
 */
package exh.md.service

import exh.md.dto.CoverListDto
import exh.md.dto.MangaListDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.core.common.preference.PreferenceStore

/**
 * MangaDex's API at the preference "mangadex_api_url": the account's followed manga and their covers, whose images
 * are under "mangadex_uploads_url".
 */
class MangaDexService(private val preferences: PreferenceStore, private val client: OkHttpClient = OkHttpClient()) {

    /**
     * Keys the DTOs don't declare are skipped, so extra fields in an answer don't make decoding
     * fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The preference is read on every call, so a changed address applies to the next request
     * without making a new service.
     */
    private fun base() = preferences.getString("mangadex_api_url", "https://api.mangadex.org").get().toHttpUrl()

    private suspend fun get(url: okhttp3.HttpUrl, token: String? = null) = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        client.newCall(request).execute().use {
            check(it.isSuccessful) { "$url answered ${it.code}" }
            it.body.string()
        }
    }

    suspend fun viewCovers(mangaIds: List<String>): CoverListDto {
        val url = base().newBuilder().addPathSegment("cover").apply {
            // Each id adds its own manga[] parameter, so ids a and b give manga[]=a&manga[]=b; an
            // empty list sends none and leaves only the limit.
            mangaIds.forEach { addQueryParameter("manga[]", it) }
        }.addQueryParameter("limit", "100").build()
        return json.decodeFromString(get(url))
    }

    /** The manga the account of [token] follows. */
    suspend fun followedManga(token: String): MangaListDto {
        val url = base().newBuilder().addPathSegments("user/follows/manga").addQueryParameter("limit", "100").build()
        return json.decodeFromString(get(url, token))
    }

    fun coverUrl(mangaId: String, fileName: String) =
        preferences.getString("mangadex_uploads_url", "https://uploads.mangadex.org").get().toHttpUrl().newBuilder()
            .addPathSegment("covers").addPathSegment(mangaId).addPathSegment(fileName).build().toString()
}
