/*
 * Runs one chapter download at a time in a background scope. downloadChapters fills an
 * insertion-ordered queue. startDownloads launches one worker that downloads the head as a child
 * job, noted in current, and removes it after the job ends; cancel drops queued ids and stops that
 * job. The queue is changed only under its own lock and states is updated atomically, since
 * callers and the worker run on different threads.
 */
package eu.kanade.tachiyomi.data.download

import android.content.Context
import eu.kanade.tachiyomi.data.ocr.OcrManager
import eu.kanade.tachiyomi.data.ocr.OcrQueueStatus
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.source.model.Page
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import tachiyomi.data.Chapters
import tachiyomi.data.Database
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.net.URI
import java.net.URL

/**
 * Downloads chapters one after another: the source's page list, each page's image (a file: or
 * http: address) stored in `downloads/<chapterId>/` of the external files folder under a name
 * that sorts in page order. A chapter whose list holds a .mokuro file (the OCR of its pages)
 * keeps the source's file names, which that file names its pages by. A chapter's folder appears
 * only once all its pages are stored.
 */
class DownloadManager(private val context: Context) {

    enum class State { NOT_DOWNLOADED, QUEUE, DOWNLOADING, DOWNLOADED, ERROR }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Keyed by chapter id so a chapter is queued at most once; insertion order is download order.
     */
    private val queue = LinkedHashMap<Long, Pair<Manga, Chapter>>()
    private var worker: Job? = null
    private var current: Pair<Long, Job>? = null

    private val _states = MutableStateFlow<Map<Long, State>>(emptyMap())

    /** The state of each chapter touched since start; others are DOWNLOADED when their folder exists. */
    val states: StateFlow<Map<Long, State>> = _states

    private fun dir(chapterId: Long) = File(context.getExternalFilesDir(null), "downloads/$chapterId")

    private fun setState(chapterId: Long, state: State) = _states.update { it + (chapterId to state) }

    fun getState(chapterId: Long): State =
        _states.value[chapterId] ?: if (isChapterDownloaded(chapterId)) State.DOWNLOADED else State.NOT_DOWNLOADED

    /**
     * list gives null for a missing folder and an empty array for an empty one; both count as not
     * downloaded. Only the final folder counts, never the temporary one.
     */
    fun isChapterDownloaded(chapterId: Long): Boolean = dir(chapterId).list()?.isNotEmpty() == true

    /** Whether a chapter with this address is downloaded, the way the reader asks. */
    @Suppress("UNUSED_PARAMETER")
    fun isChapterDownloaded(
        chapterName: String,
        chapterScanlator: String?,
        chapterUrl: String,
        mangaTitle: String,
        sourceId: Long,
        skipCache: Boolean = false,
    ): Boolean = Injekt.get<Database>().chaptersQueries.getChapterByUrl(chapterUrl, ::Chapters).executeAsList()
        .any { isChapterDownloaded(it._id) }

    /** Queues the chapters not yet downloaded; [startDownloads] works the queue. */
    fun downloadChapters(manga: Manga, chapters: List<Chapter>) {
        synchronized(queue) {
            // Skips chapters already queued or whose folder exists; a chapter in ERROR is queued
            // again.
            chapters.filter { it.id !in queue && !isChapterDownloaded(it.id) }.forEach {
                queue[it.id] = manga to it
                setState(it.id, State.QUEUE)
            }
        }
    }

    /**
     * Synchronized so two callers can't both see no active worker and launch two.
     */
    @Synchronized
    fun startDownloads() {
        if (worker?.isActive == true) return
        worker = scope.launch {
            while (true) {
                // Peeks without removing, so the running chapter stays in the queue and can't be
                // queued again; once the queue is empty the loop ends, and new chapters wait for
                // another startDownloads.
                val (manga, chapter) = synchronized(queue) { queue.values.firstOrNull() } ?: break
                // A child job, so cancelling it stops this chapter only and the loop goes on to
                // the next.
                val job = launch { download(manga, chapter) }
                current = chapter.id to job
                job.join()
                synchronized(queue) { queue.remove(chapter.id) }
            }
        }
    }

    /** Takes the chapters out of the queue, stopping the one being downloaded. */
    fun cancel(chapterIds: Collection<Long>) {
        synchronized(queue) { chapterIds.forEach { queue.remove(it) } }
        current?.takeIf { it.first in chapterIds }?.second?.cancel()
        chapterIds.forEach { if (!isChapterDownloaded(it)) setState(it, State.NOT_DOWNLOADED) }
    }

    fun deleteChapters(chapters: List<Chapter>) {
        cancel(chapters.map { it.id })
        chapters.forEach {
            dir(it.id).deleteRecursively()
            setState(it.id, State.NOT_DOWNLOADED)
        }
    }

    /** The last part of the page's address, decoded (empty when it is no URI). */
    private fun fileName(page: Page) = runCatching { URI(page.imageUrl ?: page.url).path }.getOrNull().orEmpty().substringAfterLast('/')

    private suspend fun download(manga: Manga, chapter: Chapter) {
        // Pages go here first; any leftover of an interrupted run is cleared before use.
        val tmp = File(context.getExternalFilesDir(null), "downloads/${chapter.id}_tmp")
        try {
            setState(chapter.id, State.DOWNLOADING)
            val source = Injekt.get<SourceManager>().get(manga.source) ?: error("No source ${manga.source}")
            val pages = source.getPageList(chapter.toSChapter())
            if (pages.isEmpty()) error("No pages")
            tmp.deleteRecursively()
            tmp.mkdirs()
            // If any page is a .mokuro file, every page keeps its source name.
            val keepNames = pages.any { fileName(it).endsWith(".mokuro", ignoreCase = true) }
            // Checks for cancellation between pages, since the blocking stream copy doesn't.
            pages.forEachIndexed { i, page ->
                currentCoroutineContext().ensureActive()
                page.status = Page.State.DownloadImage
                val url = page.imageUrl ?: page.url
                // Extension from the last path segment with any query cut off: ".../12.png?w=1"
                // gives "png", and a segment without a dot gives "jpg".
                val ext = url.substringAfterLast('/').substringAfterLast('.', "jpg").substringBefore('?')
                // Names are %04d plus the extension, so page 0 is "0000.png" and page 12
                // "0012.jpg", sorting in page order up to 10000 pages.
                URL(url).openStream().use { input ->
                    File(tmp, if (keepNames) fileName(page) else "%04d.%s".format(i, ext)).outputStream().use { input.copyTo(it) }
                }
                page.status = Page.State.Ready
            }
            // Removes any earlier folder so the rename has nothing in its way.
            dir(chapter.id).deleteRecursively()
            if (!tmp.renameTo(dir(chapter.id))) error("Cannot store ${chapter.id}")
            setState(chapter.id, State.DOWNLOADED)
            val ocr = Injekt.get<OcrManager>()
            // An OCR entry waiting for this download is enqueued now that its pages exist.
            if (ocr.ocrStore.get(chapter.id)?.status == OcrQueueStatus.WAITING_FOR_DOWNLOAD) ocr.enqueue(chapter.id)
        } catch (e: CancellationException) {
            tmp.deleteRecursively()
            setState(chapter.id, State.NOT_DOWNLOADED)
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Download of chapter ${chapter.id} failed: $e" }
            tmp.deleteRecursively()
            setState(chapter.id, State.ERROR)
        }
    }
}
