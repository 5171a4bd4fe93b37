/*
 * Maintains merged entries. A row of the merged table links a merge_id, which is the id of a
 * MergedSource manga, to one member manga. merge creates the entry through mangasQueries, writes
 * the links, notifies merged, and then moves library membership from the inputs to the new entry
 * through MangaRepository. getChaptersWithMerged lets chapter readers treat a merged entry like
 * any other manga.
 */
package tachiyomi.data.manga

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.source.MergedSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.data.Chapters
import tachiyomi.data.ChaptersQueries
import tachiyomi.data.Database
import tachiyomi.domain.chapter.model.toDomain
import tachiyomi.domain.manga.model.Manga

/** The `merged` rows: the manga each entry of [MergedSource] is made of (its members). */
class MergedMangaRepository(private val driver: SqlDriver, private val db: Database, private val mangaRepository: MangaRepository) {

    suspend fun getMembers(mergeId: Long): List<Manga> = withContext(Dispatchers.IO) {
        // Member ids whose manga row no longer exists are dropped by mapNotNull.
        driver.executeQuery(null, "SELECT manga_id FROM merged WHERE merge_id = ?", { c ->
            QueryResult.Value(buildList { while (c.next().value) add(c.getLong(0)!!) })
        }, 1) { bindLong(0, mergeId) }.value.mapNotNull { db.mangasQueries.getMangaById(it).executeAsOneOrNull() }
    }

    /**
     * Makes one library entry of [mangas] (a merged entry among them gives its members) with the first one's details,
     * in the library in their place; returns its id.
     */
    suspend fun merge(mangas: List<Manga>): Long = withContext(Dispatchers.IO) {
        // A merged input is flattened into its members, and distinctBy keeps one of each id, so
        // merging an entry of {1, 2} with manga 2 and 3 gives members 1, 2 and 3.
        val members = mangas.flatMap { if (it.source == MergedSource.ID) getMembers(it.id) else listOf(it) }.distinctBy { it.id }
        // first() throws on an empty list, so at least one manga is required.
        val first = mangas.first()
        // The url is built from the member ids, so members 1, 2 and 3 give merged/1,2,3.
        val id = db.mangasQueries.insert(
            MergedSource.ID, "merged/" + members.joinToString(",") { it.id.toString() }, first.title, first.author, first.artist,
            first.description, first.genre, first.thumbnailUrl, first.status, true,
        )
        members.forEach { member ->
            driver.execute(null, "INSERT INTO merged(merge_id, manga_id) VALUES (?, ?)", 2) {
                bindLong(0, id)
                bindLong(1, member.id)
            }
        }
        driver.notifyListeners("merged")
        // The inputs are taken out of the library first and the new entry is put in afterwards; a
        // merged input's own entry is among those taken out.
        mangas.forEach { mangaRepository.setFavorite(it, false) }
        mangaRepository.setFavorite(db.mangasQueries.getMangaById(id).executeAsOne(), true)
        id
    }
}

/** The chapters of [mangaId]: its own, or a merged entry's members'. */
fun ChaptersQueries.getChaptersWithMerged(mangaId: Long) =
    (getChaptersByMangaId(mangaId).executeAsList() + getMergedChaptersByMangaId(mangaId, 0, ::Chapters).executeAsList()).map { it.toDomain() }
