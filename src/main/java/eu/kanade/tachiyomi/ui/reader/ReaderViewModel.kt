/*
 * Loads a manga and its chapters from the database and turns the open chapter into ReaderPages
 * read from the download folder or the source. Everything is published through the state flow,
 * while one-shot instructions to the activity go through eventChannel. State always changes
 * through mutableState.update with a copy, and events that depend on new state are sent after it.
 * Reading time runs from readTimerStart and is written to history by flushReadTimer. OCR blocks
 * come from the chapter cache, then a .mokuro file, then lensClient, and are stored back through
 * cachePage.
 */
package eu.kanade.tachiyomi.ui.reader

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.database.models.toDbChapter
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.source.MergedSource
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.chapter.ReaderChapterItem
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.viewer.OcrTextBlock
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.util.storage.DiskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import solvitia.ocr.ImageFileInfo
import solvitia.ocr.LensClient
import solvitia.ocr.OcrChapterData
import solvitia.ocr.OcrLanguage
import solvitia.ocr.OcrPageData
import solvitia.ocr.parseMokuro
import solvitia.ocr.resolveMokuroPage
import solvitia.ocr.toOcrBlockData
import solvitia.ocr.toOcrPageData
import tachiyomi.data.Database
import tachiyomi.domain.chapter.interactor.GetNextChapters
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.data.history.HistoryRepository
import tachiyomi.data.manga.MergedMangaRepository
import tachiyomi.data.manga.getChaptersWithMerged
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.net.URL
import java.text.DateFormat
import java.util.Date

/** The reader's data: the manga, its chapters and the pages of the open one, read from the chapter's download folder or its source. */
class ReaderViewModel : ViewModel() {
    val readerPreferences = Injekt.get<ReaderPreferences>()
    private val app = Injekt.get<Application>()
    private val db = Injekt.get<Database>()
    private val ocrManager = Injekt.get<OcrManager>()
    private val lensClient = Injekt.get<LensClient>()
    val downloadManager = Injekt.get<DownloadManager>()
    val getNextChapters = GetNextChapters(db)
    /**
     * This is read from the preference on every access, so a changed setting applies at the next
     * page selection.
     */
    val downloadAheadAmount get() = readerPreferences.downloadAheadAmount().get()

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()
    /**
     * Unlimited capacity means send never suspends for space and trySend in the non-suspending
     * methods never finds the channel full; receiveAsFlow hands each event to one collector once.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val eventFlow = eventChannel.receiveAsFlow()

    val manga: Manga? get() = state.value.manga
    /**
     * init keeps this list sorted by chapterNumber. loadChapter takes the previous and next
     * chapters from neighbouring positions, and toggleBookmark keeps its bookmark flags current.
     */
    private var chapters: List<Chapter> = emptyList()
    private val historyRepository = Injekt.get<HistoryRepository>()

    /** When the open chapter's reading time began, or 0 while the reader is paused. */
    @Volatile
    private var readTimerStart = 0L

    /**
     * A snapshot of the reader. totalPages always equals the size of currentChapter's pages as set
     * by loadChapter, and dialog holds at most one open dialog, which closeDialog clears.
     */
    data class State(
        val menuVisible: Boolean = false,
        val viewer: Viewer? = null,
        val viewerChapters: ViewerChapters? = null,
        val mergedManga: Map<Long, Manga>? = null,
        val dialog: Dialog? = null,
        val manga: Manga? = null,
        val currentChapter: ReaderChapter? = null,
        val currentPage: Int = 0,
        val totalPages: Int = 0,
        val readingMode: Int = 0,
        val autoScroll: Boolean = false,
    )

    sealed interface Dialog {
        data class PageActions(val page: ReaderPage, val extraPage: ReaderPage? = null) : Dialog
        data object ChapterList : Dialog
    }

    sealed interface Event {
        data object ReloadViewerChapters : Event
        data object PageChanged : Event
        data object InitializeOcrResources : Event
        data class SetOrientation(val orientation: Int) : Event
        data class SavedImage(val result: SaveImageResult) : Event
        data class ShareImage(val uri: Uri, val page: ReaderPage, val secondPage: ReaderPage? = null) : Event
        data class CopyImage(val uri: Uri) : Event
        data class SetCoverResult(val result: SetAsCoverResult) : Event
    }

    sealed interface SaveImageResult {
        class Success(val uri: Uri) : SaveImageResult
        class Error(val error: Throwable) : SaveImageResult
    }

    enum class SetAsCoverResult { Success, AddToLibraryFirst, Error }

    /** Loads the manga (a merged entry with its members) and opens the chapter; false when either is not in the database. */
    suspend fun init(mangaId: Long, chapterId: Long): Boolean = withContext(Dispatchers.IO) {
        val manga = db.mangasQueries.getMangaById(mangaId).executeAsOneOrNull() ?: return@withContext false
        // Sorting by chapterNumber makes list position the reading order for previous and next.
        chapters = db.chaptersQueries.getChaptersWithMerged(mangaId).sortedBy { it.chapterNumber }
        val chapter = chapters.find { it.id == chapterId } ?: return@withContext false
        // For a merged entry the members are keyed by id, so chapterPages and onPageSelected can
        // find the manga a chapter belongs to; for any other source this stays null.
        val members = if (manga.source == MergedSource.ID) Injekt.get<MergedMangaRepository>().getMembers(mangaId).associateBy { it.id } else null
        mutableState.update { it.copy(manga = manga, mergedManga = members, readingMode = getMangaReadingMode(true)) }
        // This is sent before loadChapter's ReloadViewerChapters and the OCR event, and the
        // channel keeps order, so the activity gets the orientation first.
        eventChannel.send(Event.SetOrientation(readerPreferences.defaultOrientationType().get()))
        loadChapter(chapter)
        if (readerPreferences.ocrOverlayEnabled().get()) eventChannel.send(Event.InitializeOcrResources)
        true
    }

    /**
     * Only image files are kept. Page indexes are positions in this list, and mokuroPage matches
     * OCR pages against the same list, so both stay aligned.
     */
    private fun pageFiles(chapterId: Long) = ocrManager.downloadedPages(chapterId).filter { it.extension != "mokuro" }

    /**
     * The chapter's downloaded files, else the pages its source lists (for a merged entry, the source of the chapter's
     * member, as downloads take it) opened as downloads open them; none when the source fails.
     */
    private suspend fun chapterPages(chapter: Chapter): List<ReaderPage> = withContext(Dispatchers.IO) {
        if (downloadManager.isChapterDownloaded(chapter.id)) {
            return@withContext pageFiles(chapter.id).mapIndexed { i, file -> ReaderPage(i, file.name, file.toURI().toString(), { file.inputStream() }) }
        }
        // For a merged entry the member that owns the chapter supplies the source, otherwise the
        // manga itself; with no manga loaded the chapter gets no pages.
        val owner = state.value.mergedManga?.get(chapter.mangaId) ?: manga ?: return@withContext emptyList()
        try {
            // An unknown source gives null, which orEmpty turns into no pages. Mokuro entries are
            // dropped whether the name is in imageUrl or url.
            Injekt.get<SourceManager>().get(owner.source)?.getPageList(chapter.toSChapter()).orEmpty()
                .filterNot { (it.imageUrl ?: it.url).endsWith(".mokuro", ignoreCase = true) }
                .mapIndexed { i, page -> ReaderPage(i, page.url, page.imageUrl, { URL(page.imageUrl ?: page.url).openStream() }) }
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Pages of chapter ${chapter.id}: $e" }
            emptyList()
        }
    }

    private suspend fun loadChapter(chapter: Chapter) {
        // This runs before the state update below, while currentChapter is still the previous
        // chapter, so the elapsed time is credited to the chapter being left.
        flushReadTimer()
        readTimerStart = System.currentTimeMillis()
        // The history entry is stamped with the open time; flushReadTimer adds the duration later.
        historyRepository.upsertHistory(chapter.id, Date(readTimerStart))
        val readerChapter = ReaderChapter(chapter)
        readerChapter.pages = chapterPages(chapter).onEach {
            it.chapter = readerChapter
            it.status = Page.State.Ready
        }
        // The saved position is clamped: lastPageRead 30 with 20 pages gives 19. With no pages the
        // upper bound becomes 0 instead of -1, which keeps coerceIn from throwing.
        readerChapter.requestedPage = chapter.lastPageRead.toInt().coerceIn(0, (readerChapter.pages!!.size - 1).coerceAtLeast(0))
        val index = chapters.indexOf(chapter)
        // At the first or last chapter, getOrNull leaves that side null.
        val viewerChapters = ViewerChapters(
            readerChapter,
            chapters.getOrNull(index - 1)?.let(::ReaderChapter),
            chapters.getOrNull(index + 1)?.let(::ReaderChapter),
        )
        mutableState.update {
            it.copy(viewerChapters = viewerChapters, currentChapter = readerChapter, totalPages = readerChapter.pages!!.size)
        }
        // This is sent after the state update, so the activity reads the new viewerChapters when
        // it reloads.
        eventChannel.send(Event.ReloadViewerChapters)
    }

    /** Adds the time read since the timer began to the open chapter's history and stops the timer. */
    suspend fun flushReadTimer() {
        // The method returns early when no chapter is open or the timer is already 0. So a second
        // flush, such as pause followed by a chapter change, does not record the time twice.
        val chapter = state.value.currentChapter?.chapter ?: return
        if (readTimerStart == 0L) return
        val now = System.currentTimeMillis()
        // The duration is in milliseconds: a timer started at 1000 and flushed at 61000 adds
        // 60000.
        historyRepository.upsertHistory(chapter.id, Date(now), now - readTimerStart)
        readTimerStart = 0L
    }

    /** Keeps the time read so far when the reader goes to the background, even if it is then closed. */
    fun pauseReadTimer() = viewModelScope.launch(NonCancellable) { flushReadTimer() }

    /** Starts the reading time again when the reader comes back. */
    fun restartReadTimer() {
        // With no chapter open the timer stays 0, so a later flush records nothing.
        if (state.value.currentChapter != null) readTimerStart = System.currentTimeMillis()
    }

    fun setViewer(viewer: Viewer) = mutableState.update { it.copy(viewer = viewer) }

    fun showMenus(visible: Boolean) = mutableState.update { it.copy(menuVisible = visible) }

    fun setAutoScroll(active: Boolean) = mutableState.update { it.copy(autoScroll = active) }

    fun openPageDialog(page: ReaderPage) {
        val pages = page.chapter.pages.orEmpty()
        // A second page is offered only in the pager with double pages on. It is the next page of
        // the same chapter, or null after the last page.
        val extra = if ((state.value.viewer as? eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer)?.config?.doublePages == true) {
            pages.getOrNull(page.index + 1)
        } else {
            null
        }
        mutableState.update { it.copy(dialog = Dialog.PageActions(page, extra)) }
    }

    fun openChapterListDialog() = mutableState.update { it.copy(dialog = Dialog.ChapterList) }

    fun chapterItems(): List<ReaderChapterItem> = chapters.map {
        // manga!! throws if this is called before init has set the manga; the current chapter is
        // matched by id.
        ReaderChapterItem(it, manga!!, it.id == state.value.currentChapter?.chapter?.id, DateFormat.getDateInstance())
    }

    fun closeDialog() = mutableState.update { it.copy(dialog = null) }

    fun onPageSelected(page: ReaderPage) {
        // Selecting the same page again is ignored. The chapter is compared by identity, so the
        // same number in another chapter still counts as a change.
        if (state.value.currentPage == page.number && state.value.currentChapter === page.chapter) return
        mutableState.update { it.copy(currentPage = page.number) }
        eventChannel.trySend(Event.PageChanged)
        val chapter = page.chapter.chapter
        viewModelScope.launch(Dispatchers.IO) {
            db.chaptersQueries.update(null, null, null, null, null, null, page.index.toLong(), null, null, null, null, null, null, null, chapter.id)
            val next = state.value.viewerChapters?.nextChapter?.chapter
            val manga = manga
            // Chapters are downloaded ahead only for a library manga, with a positive amount and a
            // next chapter, when page.number equals the page count, for example page 20 of 20.
            if (next != null && manga != null && manga.favorite && downloadAheadAmount > 0 && page.number == page.chapter.pages?.size) {
                downloadNextChapters(next.toDbChapter(), manga, manga, state.value.mergedManga ?: mapOf(manga.id to manga))
                downloadManager.startDownloads()
            }
        }
    }

    /** The manga's own reading mode, or with [resolveDefault] the default one while it has none. */
    fun getMangaReadingMode(resolveDefault: Boolean = true): Int {
        // The mode is stored per manga under a key that holds the id. 0 means unset, and with no
        // manga loaded own is also 0.
        val own = manga?.let { readerPreferences.preferenceStore.getInt("reading_mode_${it.id}", 0).get() } ?: 0
        // For example, own 0 with resolveDefault gives the default mode, own 0 without it gives 0,
        // and own 3 gives 3 either way.
        return if (own == 0 && resolveDefault) readerPreferences.defaultReadingMode().get() else own
    }

    fun setMangaReadingMode(mode: Int) {
        val manga = manga ?: return
        readerPreferences.preferenceStore.getInt("reading_mode_${manga.id}", 0).set(mode)
        mutableState.update { it.copy(readingMode = getMangaReadingMode(true)) }
        eventChannel.trySend(Event.ReloadViewerChapters)
    }

    fun setMangaOrientationType(orientation: Int) {
        // This writes the global default orientation, so it applies to every manga.
        readerPreferences.defaultOrientationType().set(orientation)
        eventChannel.trySend(Event.SetOrientation(orientation))
    }

    fun toggleBookmark(chapterId: Long, bookmarked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            db.chaptersQueries.update(null, null, null, null, null, bookmarked, null, null, null, null, null, null, null, null, chapterId)
            // The in-memory list is updated after the database write, so chapterItems built later
            // show the new flag.
            chapters = chapters.map { if (it.id == chapterId) it.copy(bookmark = bookmarked) else it }
        }
    }

    fun downloadChapter(chapter: Chapter) = viewModelScope.launch { downloadSingleChapter(chapter) }

    fun loadNewChapterFromDialog(chapter: Chapter) {
        // The stored instance with the same id is preferred because it carries bookmark changes
        // made here; otherwise the chapter passed in is used.
        viewModelScope.launch { loadChapter(chapters.find { it.id == chapter.id } ?: chapter) }
    }

    /** The page's OCR blocks: from the chapter's OCR cache, else its .mokuro file, else the OCR service; cached. */
    suspend fun fetchOcrBlocks(page: ReaderPage): List<OcrTextBlock> = withContext(Dispatchers.IO) {
        val chapterId = page.chapter.chapter.id
        // A cached page returns at once, even when its block list is empty.
        ocrManager.ocrCacheManager.get(chapterId)?.pages?.get(page.index)?.let { return@withContext it.blocks }
        val data = mokuroPage(chapterId, page.index) ?: run {
            // When the page bytes cannot be read, no blocks are returned and nothing is cached, so
            // the next call tries again.
            val bytes = page.readPageBytes() ?: return@withContext emptyList()
            OcrPageData(fetchOcrResult(lensClient, bytes).mergedResults.map { it.toOcrBlockData() }, OcrLanguage.JAPANESE.code)
        }
        // Results from both the .mokuro file and the service are cached, so later calls for the
        // page return from the cache.
        cachePage(chapterId, page.index, data)
        data.blocks
    }

    /** Reads the mokuro OCR of [count] pages from [startIndex] on into the cache, where it is not there yet. */
    suspend fun prewarmMokuroOcr(manga: Manga, chapter: Chapter, source: Source, totalPages: Int, startIndex: Int, count: Int) =
        withContext(Dispatchers.IO) {
            val cached = ocrManager.ocrCacheManager.get(chapter.id)?.pages.orEmpty()
            // The range stops at the chapter's end: totalPages 10, startIndex 8 and count 5 read
            // pages 8 and 9.
            for (index in startIndex until minOf(totalPages, startIndex + count)) {
                // Cached pages are skipped, and pages the .mokuro file does not cover stay
                // uncached.
                if (index !in cached) mokuroPage(chapter.id, index)?.let { cachePage(chapter.id, index, it) }
            }
        }

    private fun mokuroPage(chapterId: Long, index: Int): OcrPageData? {
        // The file is found and parsed again on every call. The result is null when the chapter
        // has no .mokuro file or the file fails to parse.
        val file = ocrManager.downloadedPages(chapterId).firstOrNull { it.extension == "mokuro" } ?: return null
        val volume = parseMokuro(file.readText()) ?: return null
        return resolveMokuroPage(volume, pageFiles(chapterId).map { ImageFileInfo(it.name) }, index)?.toOcrPageData()
    }

    /**
     * This method is synchronized because the cache is read, extended and written back in one
     * step; concurrent callers on IO threads could otherwise overwrite each other's pages.
     */
    @Synchronized
    private fun cachePage(chapterId: Long, index: Int, data: OcrPageData) {
        val cache = ocrManager.ocrCacheManager
        // Adding a pair replaces any entry for that index, so the newest data for a page wins.
        cache.put(chapterId, OcrChapterData(cache.get(chapterId)?.pages.orEmpty() + (index to data)))
    }

    fun prewarmSource(manga: Manga): Source? = Injekt.get<SourceManager>().get(manga.source)

    /**
     * The title and chapter part is cut to 200 characters before the page number is appended, so
     * the number is never cut off.
     */
    fun generateFilename(manga: Manga, page: ReaderPage): String =
        DiskUtil.buildValidFilename("${manga.title} - ${page.chapter.chapter.name}").take(200) + " - ${page.number}"

    private fun picturesDir(relativePath: String) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Solvitia/$relativePath").apply { mkdirs() }

    /** Writes the page's image to Pictures/Solvitia/[relativePath]. */
    suspend fun saveImage(page: ReaderPage, filename: String, relativePath: String, notifier: SaveImageNotifier) {
        val result = try {
            val file = withContext(Dispatchers.IO) {
                // The extension is whatever follows the last dot of the page url, or png when
                // there is no dot, so 001.jpg gives jpg. Null page bytes throw and become an Error
                // result.
                File(picturesDir(relativePath), "$filename.${page.url.substringAfterLast('.', "png")}").apply { writeBytes(page.readPageBytes()!!) }
            }
            // The notifier hears only of a successful write; the event below is sent for success
            // and error alike.
            notifier.onComplete(Uri.fromFile(file))
            SaveImageResult.Success(Uri.fromFile(file))
        } catch (e: Exception) {
            SaveImageResult.Error(e)
        }
        eventChannel.send(Event.SavedImage(result))
    }

    /** Writes the two pages side by side as one image; [isLTR] puts [first] on the left. */
    suspend fun saveImages(first: ReaderPage, second: ReaderPage, isLTR: Boolean, bg: Int, manga: Manga, notifier: SaveImageNotifier) {
        val result = try {
            val file = withContext(Dispatchers.IO) {
                // Both pages are decoded, then ordered so that with isLTR false the second page is
                // on the left.
                val (left, right) = listOf(first, second).map { p -> p.readPageBytes()!!.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
                    .let { if (isLTR) it[0] to it[1] else it[1] to it[0] }
                // Widths add and the taller height wins: 800×1200 and 900×1100 give 1700×1200.
                val merged = Bitmap.createBitmap(left.width + right.width, maxOf(left.height, right.height), Bitmap.Config.ARGB_8888)
                Canvas(merged).apply {
                    // bg fills the strip left below the shorter page.
                    drawColor(bg)
                    drawBitmap(left, 0f, 0f, null)
                    drawBitmap(right, left.width.toFloat(), 0f, null)
                }
                val name = generateFilename(manga, first) + "-" + second.number
                File(picturesDir(""), "$name.png").apply { outputStream().use { merged.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            }
            notifier.onComplete(Uri.fromFile(file))
            SaveImageResult.Success(Uri.fromFile(file))
        } catch (e: Exception) {
            SaveImageResult.Error(e)
        }
        eventChannel.send(Event.SavedImage(result))
    }

    private suspend fun shareFile(page: ReaderPage): Uri = withContext(Dispatchers.IO) {
        // The file is written to the app cache so its URI can be handed out; manga!! needs init to
        // have run.
        val dir = File(app.cacheDir, "shared_image").apply { mkdirs() }
        Uri.fromFile(File(dir, generateFilename(manga!!, page) + "." + page.url.substringAfterLast('.', "png")).apply { writeBytes(page.readPageBytes()!!) })
    }

    fun shareImage(page: ReaderPage, copy: Boolean) {
        viewModelScope.launch {
            val uri = shareFile(page)
            eventChannel.send(if (copy) Event.CopyImage(uri) else Event.ShareImage(uri, page))
        }
    }

    /** Makes the page the cover of the manga, which must be in the library. */
    fun setAsCover(page: ReaderPage) {
        // Without a manga nothing happens and no event is sent.
        val manga = manga ?: return
        viewModelScope.launch {
            val result = when {
                // A manga outside the library gets AddToLibraryFirst without any file being
                // written.
                !manga.favorite -> SetAsCoverResult.AddToLibraryFirst
                else -> try {
                    withContext(Dispatchers.IO) {
                        // The cover file is named by manga id, so a new cover overwrites the old
                        // one, and thumbnailUrl then points at that file.
                        val cover = File(app.filesDir, "covers/${manga.id}").apply { parentFile!!.mkdirs(); writeBytes(page.readPageBytes()!!) }
                        db.mangasQueries.update(manga.copy(thumbnailUrl = cover.toURI().toString()))
                    }
                    SetAsCoverResult.Success
                } catch (e: Exception) {
                    SetAsCoverResult.Error
                }
            }
            eventChannel.send(Event.SetCoverResult(result))
        }
    }
}
