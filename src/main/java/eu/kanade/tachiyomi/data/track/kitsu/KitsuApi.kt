package eu.kanade.tachiyomi.data.track.kitsu

import eu.kanade.tachiyomi.data.database.models.Track
import eu.kanade.tachiyomi.data.track.TrackerLists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.MangasQueriesLambda11

/**
 * Kitsu's API at the preference "kitsu_api_url", signed in with the token [token] gives: the series search and the
 * user's list entries; an entry is added with the body MangasQueriesLambda11 (id 3) builds.
 */
class KitsuApi(private val preferences: PreferenceStore, private val token: () -> String) : TrackerLists {
    private val client = OkHttpClient()

    private fun base() = preferences.getString("kitsu_api_url", "https://kitsu.io/api/edge").get().toHttpUrl()

    private suspend fun call(request: Request.Builder) = withContext(Dispatchers.IO) {
        client.newCall(request.header("Authorization", "Bearer ${token()}").build()).execute().use {
            check(it.isSuccessful) { "Kitsu answered ${it.code}" }
            it.body.string()
        }
    }

    override suspend fun search(query: String): List<Track> {
        val url = base().newBuilder().addPathSegment("series").addQueryParameter("search", query).build()
        return Json.parseToJsonElement(call(Request.Builder().url(url))).jsonArray.map { series ->
            KitsuSeries(series.jsonObject.getValue("id").jsonPrimitive.long, series.jsonObject.getValue("title").jsonPrimitive.content)
        }
    }

    override suspend fun addToList(track: Track, listId: Long) {
        val body = buildJsonObject { MangasQueriesLambda11(listId, track, 3)(this) }
        call(Request.Builder().url(entries()).post(body.toString().toRequestBody("application/json".toMediaType())))
    }

    override suspend fun removeFromList(track: Track) {
        call(Request.Builder().url(entries().newBuilder().addPathSegment(track.remote_id.toString()).build()).delete())
    }

    override fun seriesUrl(track: Track) = base().newBuilder().addPathSegment("series").addPathSegment(track.remote_id.toString()).build().toString()

    private fun entries() = base().newBuilder().addPathSegment("lists").addPathSegment("entries").build()

    private class KitsuSeries(override var remote_id: Long, override var title: String) : Track
}
