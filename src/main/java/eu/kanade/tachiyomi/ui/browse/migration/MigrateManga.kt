/*
 * Moves a manga to a matching entry on another source and finds candidate entries for it.
 * targetSources and search serve the migration search screen, one source at a time. findMatch
 * walks the same sources in name order and stops at the first exact title. migrate makes its
 * network fetches first, outside any transaction, and then does every database write in one
 * transaction on the IO dispatcher. A fetch that throws therefore leaves the database unchanged,
 * and the writes land together.
 */
package eu.kanade.tachiyomi.ui.browse.migration

import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.SourceManager
import exh.recs.RecommendationItemResult as SearchItemResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.data.Database
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.chapter.model.toDomain
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Moves a manga to another source's entry: the target's details and chapters are fetched, the chapters read,
 * bookmarked or started on the old entry (matched by chapter number) are marked so on the new one, and the new
 * entry takes the library place, notes and categories; a migration (not a copy) takes the old one out of the library.
 */
class MigrateManga(
    private val db: Database = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val sourceManager: SourceManager = Injekt.get(),
    private val driver: SqlDriver = Injekt.get(),
) {
    /** The installed catalogue sources other than [manga]'s, by name. */
    fun targetSources(manga: Manga) = sourceManager.getCatalogueSources().filter { it.id != manga.source }.sortedBy { it.name }

    /** [source]'s first page of results for [manga]'s title. */
    suspend fun search(source: CatalogueSource, manga: Manga): SearchItemResult = try {
        // Only the first page is searched, with the manga's title as the query.
        val page = withContext(Dispatchers.IO) { source.getSearchManga(1, manga.title) }
        SearchItemResult.Success(mangaRepository.networkToLocal(page.mangas, source.id))
    } catch (e: Exception) {
        // Any exception becomes an Error result, so the caller can show it per source instead of
        // aborting.
        SearchItemResult.Error(e)
    }

    /** The first result of the first source whose title is [manga]'s, for a migration without a hand-picked match. */
    suspend fun findMatch(manga: Manga): Manga? = targetSources(manga).firstNotNullOfOrNull { source ->
        (search(source, manga) as? SearchItemResult.Success)?.result?.firstOrNull { it.title.equals(manga.title, ignoreCase = true) }
    }

    suspend fun migrate(from: Manga, to: Manga, replace: Boolean) {
        // The target must belong to an installed catalogue source, or this cast throws before
        // anything is fetched.
        val source = sourceManager.get(to.source) as CatalogueSource
        val details = withContext(Dispatchers.IO) { source.getMangaDetails(to.toSManga()) }
        val fetched = withContext(Dispatchers.IO) { source.getChapterList(to.toSManga()) }
        withContext(Dispatchers.IO) {
            val chapters = db.chaptersQueries
            db.transaction {
                // A chapter is inserted only if the target has no chapter with that URL yet, so
                // running the migration again does not duplicate chapters. New chapters start
                // unread, unbookmarked and at page 0, with their list index as source order.
                fetched.forEachIndexed { i, c ->
                    if (chapters.getChapterByUrlAndMangaId(to.id, c.url).executeAsOneOrNull() == null) {
                        chapters.insert(
                            to.id, c.url, c.name, c.scanlator, false, false, 0, c.chapter_number.toDouble(), i.toLong(),
                            System.currentTimeMillis(), c.date_upload, 1,
                        )
                    }
                }
                // Keeps only old chapters that have progress, keyed by chapter number; if two
                // share a number, associateBy keeps the later one. For example, a read old chapter
                // 12.5 marks the new chapter numbered 12.5 as read.
                val old = chapters.getChaptersByMangaId(from.id).executeAsList().map { it.toDomain() }
                    .filter { it.read || it.bookmark || it.lastPageRead > 0 }.associateBy { it.chapterNumber }
                chapters.getChaptersByMangaId(to.id).executeAsList().map { it.toDomain() }.forEach { chapter ->
                    val state = old[chapter.chapterNumber] ?: return@forEach
                    chapters.update(
                        null, null, null, null, state.read, state.bookmark, state.lastPageRead, null, null, null, null,
                        null, null, null, chapter.id,
                    )
                }
                // A detail the source leaves null keeps the target's value, and the genre string
                // is split on ", ". The target is in the library if either entry was. It keeps the
                // old date added when the old entry was in the library, and its own notes unless
                // they are empty.
                db.mangasQueries.update(
                    to.copy(
                        author = details.author ?: to.author, artist = details.artist ?: to.artist,
                        description = details.description ?: to.description, genre = details.genre?.split(", ") ?: to.genre,
                        thumbnailUrl = details.thumbnail_url ?: to.thumbnailUrl, status = details.status.toLong(),
                        initialized = true, favorite = from.favorite || to.favorite,
                        dateAdded = if (from.favorite) from.dateAdded else to.dateAdded,
                        notes = to.notes.ifEmpty { from.notes }, chapterFlags = from.chapterFlags,
                    ),
                )
                // Category memberships are copied while the old entry still holds them, before it
                // may be taken out of the library.
                driver.copyCategories(from.id, to.id)
                // A migration takes the old entry out of the library and resets its date added to
                // 0; a copy leaves it as it was.
                if (replace) db.mangasQueries.update(from.copy(favorite = false, dateAdded = 0))
            }
        }
    }
}

/** Puts manga [to] in each category that holds manga [from] (the database's mangas_categories rows). */
private fun SqlDriver.copyCategories(from: Long, to: Long) = execute(
    null,
    "INSERT INTO mangas_categories(manga_id, category_id) SELECT ?, category_id FROM mangas_categories " +
        "WHERE manga_id = ? AND category_id NOT IN (SELECT category_id FROM mangas_categories WHERE manga_id = ?)",
    3,
) {
    // The first parameter is the new manga's id for the inserted rows, the second selects the old
    // manga's categories, and the third skips categories the new manga already has, so no
    // duplicate rows are made.
    bindLong(0, to)
    bindLong(1, from)
    bindLong(2, to)
}
