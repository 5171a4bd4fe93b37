/*
 * Builds the manga screen's state. It loads the manga once, chooses the plain or merged chapter
 * query, and then combines the live manga row, chapter rows, download and OCR states, selection
 * and extra UI data into a new Success state on every change. Actions write through the
 * repositories, the database, the download manager or the OCR manager. Their effects come back
 * through those same flows rather than being patched into the state; only the selection and extra
 * flows are written directly. Most actions read the current Success state and do nothing while the
 * state is still Loading.
 */
package eu.kanade.tachiyomi.ui.manga

import android.content.Context
import android.net.Uri
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.manga.EditCoverAction
import eu.kanade.presentation.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.library.refreshFromSource
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.MergedSource
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.SourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.Chapters
import tachiyomi.data.Database
import tachiyomi.data.category.CategoryRepository
import tachiyomi.data.manga.MangaRepository
import tachiyomi.data.manga.MergedMangaRepository
import tachiyomi.data.track.TrackRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.chapter.model.toDomain
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.manga.model.MangaWithChapterCount
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * The manga screen's data: the manga row, its chapters (as its chapter flags filter them) with their download and OCR states, the
 * selection and the open dialog. Details and chapters come from the source on first open and on
 * refresh; new chapters are added by address. A merged entry lists its members' chapters, refreshed from their sources.
 */
class MangaScreenModel(
    val mangaId: Long,
    private val db: Database = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val sourceManager: SourceManager = Injekt.get(),
    private val downloadManager: DownloadManager = Injekt.get(),
    private val ocrManager: OcrManager = Injekt.get(),
    private val trackRepository: TrackRepository = Injekt.get(),
    private val mergedRepository: MergedMangaRepository = Injekt.get(),
) : StateScreenModel<MangaScreenModel.State>(State.Loading) {

    /**
     * Ids of the selected chapters. Bulk chapter actions clear it, and each emission rebuilds the
     * rows' selected flags.
     */
    private val selection = kotlinx.coroutines.flow.MutableStateFlow<Set<Long>>(emptySet())
    /**
     * UI data that does not come from the database. Updating it emits a new Success state through
     * the combined flow.
     */
    private val extra = kotlinx.coroutines.flow.MutableStateFlow(Extra())

    /** A merged entry's members by id; empty for other manga. */
    private var members = emptyMap<Long, Manga>()

    /**
     * Default values apply until the first update, so no dialog is open, nothing is refreshing,
     * the tracking count is 0 and related manga is null.
     */
    private data class Extra(
        val dialog: Dialog? = null,
        val isRefreshingData: Boolean = false,
        val trackingCount: Int = 0,
        val relatedMangas: List<RelatedManga>? = null,
    )

    /**
     * Starts three coroutines: the main load-and-combine, a one-time OCR queue refresh, and the
     * tracking count subscription.
     */
    init {
        screenModelScope.launch {
            // If the manga row is missing, this coroutine ends and the state stays Loading.
            val manga = mangaRepository.getMangaById(mangaId) ?: return@launch
            val source = sourceManager.get(manga.source) ?: tachiyomi.domain.source.model.StubSource(manga.source)
            // members must be set before chaptersQuery is called below, because that query picks
            // the merged variant only when members is non-empty.
            members = if (manga.source == MergedSource.ID) mergedRepository.getMembers(mangaId).associateBy { it.id } else emptyMap()
            // Lists the member sources once each by source id, with a stub for any source that is
            // not installed. For example, three members from two sources give two entries. The
            // value is null when there are no members.
            val mergedData = members.values.map { sourceManager.get(it.source) ?: tachiyomi.domain.source.model.StubSource(it.source) }
                .distinctBy { it.id }.takeIf { members.isNotEmpty() }?.let(::MergedMangaData)
            // The query applies the bookmark filter of the manga's chapter flags; the read and download filters follow.
            val chaptersFlow = chaptersQuery(1).asFlow().mapToList(Dispatchers.IO)
            // Runs as a child coroutine so fetching does not delay collection. The fetch happens
            // only when the manga is uninitialized or has no chapter rows at all. Related manga
            // are searched afterwards, and only for catalogue sources.
            launch {
                if (!manga.initialized || chapters().isEmpty()) fetchFromSource(manga, source)
                if (source is CatalogueSource) fetchRelatedMangas(source)
            }
            // Any input emitting rebuilds the whole list. The download states value itself is
            // unused; each row reads its state through getState instead. Pairing selection and
            // extra keeps the call within the five-flow typed combine.
            combine(
                mangaRepository.subscribeMangaById(mangaId),
                chaptersFlow,
                downloadManager.states,
                ocrManager.queueState,
                combine(selection, extra) { s, e -> s to e },
            ) { m, rows, _, ocrQueue, (selected, e) ->
                val items = rows.map { it.toDomain() }.filter { m.shows(it) }.sortedBy { it.sourceOrder }.map { chapter ->
                    val task = ocrQueue.find { it.chapterId == chapter.id }
                    // Rows are sorted by ascending source order. A chapter without an OCR task
                    // gets a null status and 0 for progress and total.
                    ChapterList.Item(
                        chapter, downloadManager.getState(chapter.id), task?.status, task?.progress ?: 0,
                        task?.total ?: 0, chapter.id in selected,
                    )
                }
                State.Success(m, source, items, e.dialog, e.isRefreshingData, e.trackingCount, e.relatedMangas, mergedData)
            }.collect { mutableState.value = it }
        }
        // Refreshes the OCR queue state once when the screen opens, so queueState reflects the
        // current queue.
        screenModelScope.launch { ocrManager.refreshQueueState() }
        // The tracking count follows the number of tracks of this manga and changes whenever the
        // track subscription emits.
        screenModelScope.launch { trackRepository.subscribeTracks(mangaId).collect { t -> extra.update { it.copy(trackingCount = t.size) } } }
    }

    /** Whether the read and download filters of the manga's chapter flags keep [chapter]. */
    private fun Manga.shows(chapter: Chapter): Boolean {
        // For each filter pair, a set show bit requires has, and a set hide bit requires not has.
        // With neither bit set, every chapter passes; with both set, none does. For example, with
        // CHAPTER_SHOW_UNREAD set, a read chapter has has=false and is dropped.
        fun keeps(show: Long, hide: Long, has: Boolean) = (chapterFlags and show == 0L || has) && (chapterFlags and hide == 0L || !has)
        // Only the DOWNLOADED state counts as downloaded, so queued or downloading chapters fall
        // under the not-downloaded filter.
        val downloaded = downloadManager.getState(chapter.id) == DownloadManager.State.DOWNLOADED
        return keeps(Manga.CHAPTER_SHOW_UNREAD, Manga.CHAPTER_SHOW_READ, !chapter.read) &&
            keeps(Manga.CHAPTER_SHOW_DOWNLOADED, Manga.CHAPTER_SHOW_NOT_DOWNLOADED, downloaded)
    }

    /** Sets the chapter flags' bits of [mask] to [bits] (a filter pair, or the display choice). */
    fun setChapterFlags(mask: Long, bits: Long) = screenModelScope.launch {
        val manga = success?.manga ?: return@launch
        // Clears the mask's bits, then ORs in bits. For example, flags 0b1010 with mask 0b1100 and
        // bits 0b0100 become 0b0010 and then 0b0110.
        mangaRepository.update(manga.copy(chapterFlags = manga.chapterFlags and mask.inv() or bits))
    }

    /**
     * The flag's values are passed to the query as given. chapters() passes 0 here, unlike the 1
     * used for the live list.
     */
    private fun chaptersQuery(applyFilter: Long) = if (members.isEmpty()) {
        db.chaptersQueries.getChaptersByMangaId(mangaId, applyFilter, ::Chapters)
    } else {
        db.chaptersQueries.getMergedChaptersByMangaId(mangaId, applyFilter, ::Chapters)
    }

    /**
     * A one-shot read on the IO dispatcher. Only the fetch decision in init uses it.
     */
    private suspend fun chapters() = withContext(Dispatchers.IO) { chaptersQuery(0).executeAsList().map { it.toDomain() } }

    /**
     * The refreshing flag is raised first and is cleared in finally, even when a fetch throws. The
     * manga is refreshed first, then each member that still exists and whose source is installed;
     * members without an installed source are skipped. A failure is logged and ends the remaining
     * member refreshes.
     */
    private suspend fun fetchFromSource(manga: Manga, source: Source) {
        extra.update { it.copy(isRefreshingData = true) }
        try {
            refreshFromSource(db, mangaRepository, manga, source)
            members.keys.forEach { id ->
                val member = mangaRepository.getMangaById(id) ?: return@forEach
                refreshFromSource(db, mangaRepository, member, sourceManager.get(member.source) ?: return@forEach)
            }
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Fetching manga $mangaId failed: $e" }
        } finally {
            extra.update { it.copy(isRefreshingData = false) }
        }
    }

    /**
     * Null until the first Success state, so every action that returns on it does nothing before
     * the screen has loaded.
     */
    private val success get() = state.value as? State.Success

    fun refresh() = screenModelScope.launch {
        val s = success ?: return@launch
        fetchFromSource(s.manga, s.source)
    }

    /** Adds to or removes from the library; a library manga of the same title asks first. */
    fun toggleFavorite(checkDuplicate: Boolean = true) = screenModelScope.launch {
        val manga = success?.manga ?: return@launch
        // The duplicate check runs only when adding. It matches library manga by title regardless
        // of case, excludes this manga, and counts each duplicate's chapters with a query. Any
        // match opens the dialog and leaves the favorite flag unchanged.
        if (!manga.favorite && checkDuplicate) {
            val duplicates = mangaRepository.getFavoritesOnce()
                .filter { it.id != manga.id && it.title.equals(manga.title, ignoreCase = true) }
                .map { MangaWithChapterCount(it, db.chaptersQueries.getChaptersByMangaId(it.id).executeAsList().size.toLong()) }
            if (duplicates.isNotEmpty()) return@launch setDialog(Dialog.DuplicateManga(duplicates))
        }
        mangaRepository.setFavorite(manga, !manga.favorite)
    }

    fun updateNotes(notes: String) = screenModelScope.launch {
        val manga = success?.manga ?: return@launch
        mangaRepository.update(manga.copy(notes = notes))
    }

    /** EDIT stores the picked image as the manga's cover; DELETE drops it and takes the source's again. */
    fun editCover(action: EditCoverAction, context: Context, image: Uri? = null) = screenModelScope.launch(Dispatchers.IO) {
        val s = success ?: return@launch
        val file = File(context.filesDir, "covers/$mangaId")
        when (action) {
            EditCoverAction.EDIT -> {
                file.parentFile?.mkdirs()
                // A missing uri or a null stream returns before the manga row is touched, so the
                // thumbnail URL changes only after the copy has completed.
                context.contentResolver.openInputStream(image ?: return@launch)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                } ?: return@launch
                mangaRepository.update(s.manga.copy(thumbnailUrl = Uri.fromFile(file).toString()))
            }
            EditCoverAction.DELETE -> {
                // After the file is removed, the full source fetch runs, so the refreshing flag is
                // shown meanwhile.
                file.delete()
                fetchFromSource(s.manga, s.source)
            }
        }
    }

    /**
     * A null dialog closes the current one; there is never more than one open dialog.
     */
    fun setDialog(dialog: Dialog?) = extra.update { it.copy(dialog = dialog) }

    /**
     * Created on first use, so screens that never open the category dialog never create it.
     */
    private val categoryRepository by lazy { CategoryRepository(Injekt.get()) }

    /** Offers every category, those that hold the manga checked. */
    fun showChangeCategoryDialog() = screenModelScope.launch {
        // The ids go into a set, which the dialog receives as its checked categories.
        val held = categoryRepository.getCategoriesByMangaId(mangaId).mapTo(HashSet()) { it.id }
        setDialog(Dialog.ChangeCategory(categoryRepository.getAll(), held))
    }

    /**
     * Receives the category ids the dialog confirms.
     */
    fun setCategories(ids: Set<Long>) = screenModelScope.launch { categoryRepository.setMangaCategories(mangaId, ids) }

    /**
     * Uses set arithmetic, so selecting an already selected id or deselecting an unselected one
     * changes nothing.
     */
    fun toggleSelection(item: ChapterList.Item, selected: Boolean) =
        selection.update { if (selected) it + item.id else it - item.id }

    /**
     * Selects only the rows currently listed, which means the filtered chapters.
     */
    fun toggleAllSelection(selected: Boolean) =
        selection.update { if (selected) success?.chapters.orEmpty().map { it.id }.toSet() else emptySet() }

    /**
     * For example, with rows 1, 2 and 3 listed and {2, 9} selected, the result is {1, 3}; ids that
     * are not listed are dropped.
     */
    fun invertSelection() = selection.update { s -> success?.chapters.orEmpty().map { it.id }.filterTo(HashSet()) { it !in s } }

    /**
     * The read value goes in the fifth argument and the chapter id last. Both actions share
     * updateChapters.
     */
    fun markRead(chapters: List<Chapter>, read: Boolean) = updateChapters(chapters) { q, c ->
        q.update(null, null, null, null, read, null, null, null, null, null, null, null, null, null, c.id)
    }

    fun bookmark(chapters: List<Chapter>, bookmark: Boolean) = updateChapters(chapters) { q, c ->
        q.update(null, null, null, null, null, bookmark, null, null, null, null, null, null, null, null, c.id)
    }

    private fun updateChapters(chapters: List<Chapter>, block: (tachiyomi.data.ChaptersQueries, Chapter) -> Unit) =
        screenModelScope.launch(Dispatchers.IO) {
            // All chapters are written in one transaction. The selection is cleared only after the
            // transaction returns.
            db.transaction { chapters.forEach { block(db.chaptersQueries, it) } }
            selection.value = emptySet()
        }

    /**
     * The manga related to this one: its source searched by each of its genres, then by its title, each search that
     * finds others under its keyword; [RelatedManga.Loading] last while searches still run.
     */
    private suspend fun fetchRelatedMangas(source: CatalogueSource) {
        // The manga is read from the repository because this runs from init, possibly before the
        // state is Success.
        val manga = mangaRepository.getMangaById(mangaId) ?: return
        val found = mutableListOf<RelatedManga>()
        extra.update { it.copy(relatedMangas = listOf(RelatedManga.Loading)) }
        // Genres are searched first, then the title. For example, genres Action and Comedy give
        // three searches, each on page 1 of the source's results.
        for (keyword in manga.genre.orEmpty() + manga.title) {
            try {
                // Results are stored locally through networkToLocal, and this manga is removed
                // from them, so a search that finds only itself adds nothing.
                val mangas = mangaRepository.networkToLocal(source.getSearchManga(1, keyword).mangas, source.id).filter { it.id != mangaId }
                if (mangas.isNotEmpty()) found += RelatedManga.Success(keyword, mangas)
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "Related manga for $keyword: $e" }
            }
            // Runs after each keyword, even a failed one, so the sections found so far appear with
            // Loading at the end.
            extra.update { it.copy(relatedMangas = found + RelatedManga.Loading) }
        }
        // The final list is a copy without Loading, so later changes to found cannot reach the
        // state.
        extra.update { it.copy(relatedMangas = found.toList()) }
    }

    /** A chapter action from a row's indicator or from the selection's bottom menu. */
    fun runChapterDownloadActions(items: List<ChapterList.Item>, action: ChapterDownloadAction) {
        val manga = success?.manga ?: return
        val chapters = items.map { it.chapter }
        when (action) {
            // START and START_NOW do the same thing here: queue the chapters, then start the
            // downloader.
            ChapterDownloadAction.START, ChapterDownloadAction.START_NOW -> {
                queueDownloads(manga, chapters)
                downloadManager.startDownloads()
            }
            ChapterDownloadAction.CANCEL -> downloadManager.cancel(chapters.map { it.id })
            ChapterDownloadAction.DELETE -> downloadManager.deleteChapters(chapters)
            // OCR queues the downloads and adds each chapter to the OCR queue before the
            // downloader starts.
            ChapterDownloadAction.OCR -> screenModelScope.launch {
                queueDownloads(manga, chapters)
                chapters.forEach { ocrManager.enqueue(it.id) }
                downloadManager.startDownloads()
            }
            ChapterDownloadAction.DELETE_OCR -> screenModelScope.launch { chapters.forEach { ocrManager.remove(it.id) } }
            ChapterDownloadAction.CLEAR_PENDING_OCR -> screenModelScope.launch { ocrManager.clearPending() }
        }
        selection.value = emptySet()
    }

    /** Queues each chapter under its own manga: a merged entry's under its member. */
    private fun queueDownloads(manga: Manga, chapters: List<Chapter>) =
        chapters.groupBy { members[it.mangaId] ?: manga }.forEach { (owner, list) -> downloadManager.downloadChapters(owner, list) }

    sealed interface State {
        data object Loading : State

        data class Success(
            val manga: Manga,
            val source: Source,
            val chapters: List<ChapterList.Item>,
            val dialog: Dialog? = null,
            val isRefreshingData: Boolean = false,
            val trackingCount: Int = 0,
            val relatedMangaCollection: List<RelatedManga>? = null,
            val mergedData: MergedMangaData? = null,
        ) : State {
            /**
             * Recomputed on every read from the rows' selected flags.
             */
            val selected get() = chapters.filter { it.selected }
            val filterActive get() = manga.chapterFilterActive
            // Recommendations are a toolbar action.
            val showRecommendationsInOverflow get() = true
            // A merged entry's merge action is in the overflow, beside its merged settings; a single manga's in the action row.
            val showMergeInOverflow get() = mergedData != null
        }
    }

    /** The sources of a merged entry. */
    data class MergedMangaData(val sources: List<Source>)

    /**
     * At most one dialog is held, inside extra, and setDialog replaces it.
     */
    sealed interface Dialog {
        data class DeleteChapters(val chapters: List<Chapter>) : Dialog
        data class DuplicateManga(val duplicates: List<MangaWithChapterCount>) : Dialog
        data object EditNotes : Dialog
        data object FullCover : Dialog
        data object TrackSheet : Dialog
        data object ChapterSettings : Dialog
        data class ChangeCategory(val categories: List<Category>, val selected: Set<Long>) : Dialog
    }
}
