/*
 * Defines the recommendation source contract and one HTTP implementation of it. requestNextPage
 * takes a manga and a page number starting at 1, and returns that page's titles and whether more
 * pages follow. The HTTP source reads its base address from a preference on every call and queries
 * by the manga's title and the page. It maps each result to an SManga whose url and title are both
 * the result's title.
 */
package exh.recs.sources

import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A service that recommends manga like a given one, listed under its [name] and [category]. */
abstract class RecommendationPagingSource(val name: String, val category: StringResource) {
    /**
     * Callers in this program start at page 1 and add one for each further page.
     */
    abstract suspend fun requestNextPage(manga: Manga, currentPage: Int): MangasPage
}

/**
 * The recommendation service at the preference "recommendation_api_url": "GET <url>?title=<title>&page=<n>" answers
 * {"data": [{"title", "thumbnail"}], "hasNextPage"}.
 */
class RecommendationApiPagingSource(
    private val preferences: PreferenceStore = Injekt.get(),
    private val client: OkHttpClient = OkHttpClient(),
) : RecommendationPagingSource("Recommendations", MR.strings.rec_community) {

    /**
     * The blocking call runs on the IO dispatcher, so callers may be on the main thread.
     */
    override suspend fun requestNextPage(manga: Manga, currentPage: Int): MangasPage = withContext(Dispatchers.IO) {
        val base = preferences.getString(PREF_URL).get()
        // A blank address returns an empty last page without a request.
        if (base.isBlank()) return@withContext MangasPage(emptyList(), false)
        // toHttpUrl throws on a malformed address; the builder encodes query values, so a title
        // containing spaces or & stays a single parameter.
        val url = base.toHttpUrl().newBuilder().addQueryParameter("title", manga.title).addQueryParameter("page", "$currentPage").build()
        val json = client.newCall(Request.Builder().url(url).build()).execute().use {
            // A non-2xx status throws IllegalStateException naming the address and the code.
            check(it.isSuccessful) { "$url answered ${it.code}" }
            Json.parseToJsonElement(it.body.string()).jsonObject
        }
        // A missing data array throws. hasNextPage counts as true only when its text is exactly
        // true; if it is absent or anything else, paging ends.
        MangasPage(
            json["data"]!!.jsonArray.map {
                val o = it.jsonObject
                // Each element must have a title, which also fills url because the result has no
                // link of its own; a missing thumbnail leaves thumbnail_url null.
                SManga(url = o["title"]!!.jsonPrimitive.content, title = o["title"]!!.jsonPrimitive.content, thumbnail_url = o["thumbnail"]?.jsonPrimitive?.content)
            },
            json["hasNextPage"]?.jsonPrimitive?.content == "true",
        )
    }

    companion object {
        const val PREF_URL = "recommendation_api_url"
    }
}
