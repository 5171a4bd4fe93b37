/*
 * Declares a browsable source's three paged listings; each suspend call returns one MangasPage,
 * whose hasNextPage says whether a further page exists.
 */
package eu.kanade.tachiyomi.source

import eu.kanade.tachiyomi.source.model.MangasPage

/** A source whose catalogue can be listed by popularity, by latest update and by a search. */
interface CatalogueSource : Source {

    val supportsLatest: Boolean

    suspend fun getPopularManga(page: Int): MangasPage

    suspend fun getLatestUpdates(page: Int): MangasPage

    suspend fun getSearchManga(page: Int, query: String): MangasPage
}
