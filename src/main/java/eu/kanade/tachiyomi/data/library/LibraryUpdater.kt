/*
 * Refreshes every favourite from its source in a background scope. start lets only one update run
 * at a time and clears running however it ends. update drops the previous errors, then refreshes
 * each manga on its own, so one failure is recorded and the rest go on. refreshFromSource
 * overwrites the stored details, then adds the chapters the database lacks.
 */
package eu.kanade.tachiyomi.data.library

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.SourceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.Database
import tachiyomi.data.libraryUpdateError.LibraryUpdateErrorRepository
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.source.model.StubSource

/**
 * The library update: each favourite's details and chapters from its source. The errors of the previous update
 * are dropped at its start; a manga whose source fails keeps its error for the update-errors screen.
 */
class LibraryUpdater(
    private val db: Database,
    private val mangaRepository: MangaRepository,
    private val sourceManager: SourceManager,
    private val errorRepository: LibraryUpdateErrorRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutableRunning = MutableStateFlow(false)
    val running: StateFlow<Boolean> = mutableRunning.asStateFlow()

    /** Starts an update unless one is running. */
    fun start() {
        // compareAndSet makes the check and the claim one step, so two calls at once start one
        // update.
        if (!mutableRunning.compareAndSet(false, true)) return
        scope.launch {
            try {
                update()
            } finally {
                mutableRunning.value = false
            }
        }
    }

    private suspend fun update() {
        errorRepository.deleteAll()
        mangaRepository.getFavoritesOnce().forEach { manga ->
            val source = sourceManager.get(manga.source) ?: StubSource(manga.source)
            try {
                refreshFromSource(db, mangaRepository, manga, source)
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "Updating manga ${manga.id} failed: $e" }
                // The message, or the exception's text when it has none.
                errorRepository.insert(manga.id, e.message ?: e.toString())
            }
        }
    }
}

/** Takes [manga]'s details from [source] and adds the chapters it lists that the database lacks (by address). */
suspend fun refreshFromSource(db: Database, mangaRepository: MangaRepository, manga: Manga, source: Source) {
    val details = source.getMangaDetails(manga.toSManga())
    // Source values overwrite the stored ones, null included, except the thumbnail, which is kept
    // when the source gives none; genre text "Action, Drama" becomes ["Action", "Drama"].
    mangaRepository.update(
        manga.copy(
            author = details.author, artist = details.artist, description = details.description,
            genre = details.genre?.split(", "), thumbnailUrl = details.thumbnail_url ?: manga.thumbnailUrl,
            status = details.status.toLong(), initialized = true,
        ),
    )
    val fetched = source.getChapterList(manga.toSManga())
    withContext(Dispatchers.IO) {
        val q = db.chaptersQueries
        // All inserts commit together or not at all.
        db.transaction {
            // The position in the fetched list becomes source_order, the first chapter getting 0;
            // a chapter already stored by URL is left unchanged, even if its name changed.
            fetched.forEachIndexed { i, c ->
                if (q.getChapterByUrlAndMangaId(manga.id, c.url).executeAsOneOrNull() == null) {
                    q.insert(
                        manga.id, c.url, c.name, c.scanlator, false, false, 0, c.chapter_number.toDouble(),
                        i.toLong(), System.currentTimeMillis(), c.date_upload, 1,
                    )
                }
            }
        }
    }
}
