/*
 * Wraps the generated mangasQueries of Database. One-shot reads run on Dispatchers.IO, while
 * subscribeMangaById and getFavorites return flows that rerun their query when the table changes.
 * networkToLocal turns a source listing into stored rows, inserting the ones not seen before.
 * setFavorite goes through update, so the favourite flag and dateAdded are written together.
 */
package tachiyomi.data.manga

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import tachiyomi.data.Database
import tachiyomi.domain.manga.model.Manga

/** The mangas of the database: the library (favourites) and the rows the sources' listings add. */
class MangaRepository(private val db: Database) {

    suspend fun getMangaById(id: Long): Manga? = withContext(Dispatchers.IO) {
        db.mangasQueries.getMangaById(id).executeAsOneOrNull()
    }

    /**
     * An emission where no row matches is skipped rather than sent, so the flow goes quiet instead
     * of failing.
     */
    fun subscribeMangaById(id: Long): Flow<Manga> =
        db.mangasQueries.getMangaById(id).asFlow().let { flow ->
            kotlinx.coroutines.flow.flow { flow.collect { q -> q.executeAsOneOrNull()?.let { emit(it) } } }
        }

    fun getFavorites(): Flow<List<Manga>> = db.mangasQueries.getFavorites().asFlow().mapToList(Dispatchers.IO)

    suspend fun getFavoritesOnce(): List<Manga> = withContext(Dispatchers.IO) {
        db.mangasQueries.getFavorites().executeAsList()
    }

    /**
     * Writes the whole manga row through mangasQueries.update.
     */
    suspend fun update(manga: Manga) = withContext(Dispatchers.IO) { db.mangasQueries.update(manga) }

    /** Puts the manga in the library (or takes it out), noting when it was added. */
    suspend fun setFavorite(manga: Manga, favorite: Boolean) = update(
        manga.copy(favorite = favorite, dateAdded = if (favorite) System.currentTimeMillis() else 0),
    )

    /** The database row of each listed manga, inserted the first time the source lists it. */
    suspend fun networkToLocal(mangas: List<SManga>, sourceId: Long): List<Manga> = withContext(Dispatchers.IO) {
        // One transaction covers every lookup and insert, so a listing is stored whole or not at
        // all, and the result keeps the input order.
        db.transactionWithResult {
            // A manga found by url and source comes back as stored. Otherwise insert returns the
            // new id, and that id is read back as the full row. Genre is split on ", " into its
            // list form first.
            mangas.map { s ->
                db.mangasQueries.getMangaByUrlAndSource(s.url, sourceId).executeAsOneOrNull()
                    ?: db.mangasQueries.getMangaById(
                        db.mangasQueries.insert(
                            sourceId, s.url, s.title, s.author, s.artist, s.description,
                            s.genre?.split(", "), s.thumbnail_url, s.status.toLong(), s.initialized,
                        ),
                    ).executeAsOne()
            }
        }
    }
}
