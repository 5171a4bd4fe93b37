package eu.kanade.tachiyomi.data.ocr

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tachiyomi.data.Database
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** The OCR queue of whole chapters and the cache of their results; [OcrJob] works the queue. */
class OcrManager(val context: Context) {
    val ocrStore = OcrStore(context)
    val ocrCacheManager = OcrCacheManager(context)

    private val _queueState = MutableStateFlow<List<OcrTask>>(emptyList())
    val queueState: StateFlow<List<OcrTask>> = _queueState.asStateFlow()

    suspend fun refreshQueueState() {
        _queueState.value = ocrStore.getAll()
    }

    /** The downloaded page images of a chapter, in page order. */
    fun downloadedPages(chapterId: Long): List<File> =
        File(context.getExternalFilesDir(null), "downloads/$chapterId").listFiles()
            ?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    suspend fun promoteDownloadedWaitingTasks() {
        ocrStore.getAll()
            .filter { it.status == OcrQueueStatus.WAITING_FOR_DOWNLOAD && downloadedPages(it.chapterId).isNotEmpty() }
            .forEach { ocrStore.put(it.copy(status = OcrQueueStatus.PENDING)) }
    }

    /** Queues the chapter, or sends its task back to PENDING (a retry), and starts the job. */
    suspend fun enqueue(chapterId: Long) {
        when (ocrStore.get(chapterId)?.status) {
            null -> ocrStore.add(chapterId, OcrQueueStatus.WAITING_FOR_DOWNLOAD)
            OcrQueueStatus.PENDING, OcrQueueStatus.PROCESSING -> {}
            else -> ocrStore.update(chapterId, OcrManagerLambda1(0))
        }
        promoteDownloadedWaitingTasks()
        refreshQueueState()
        if (ocrStore.hasRunnableTasks()) OcrJob.start(context)
    }

    /** Drops the tasks still waiting their turn, PENDING or WAITING_FOR_DOWNLOAD, and publishes the queue. */
    suspend fun clearPending() {
        ocrStore.getAll()
            .filter { it.status == OcrQueueStatus.PENDING || it.status == OcrQueueStatus.WAITING_FOR_DOWNLOAD }
            .forEach { ocrStore.remove(it.chapterId) }
        clearPendingChapters()
    }

    /** Drops the chapter's task and its OCR results. */
    suspend fun remove(chapterId: Long) {
        ocrStore.remove(chapterId)
        ocrCacheManager.delete(chapterId)
        setOcrReady(chapterId, false)
        refreshQueueState()
    }

    internal fun setOcrReady(chapterId: Long, ready: Boolean) = Injekt.get<Database>().chaptersQueries
        .update(null, null, null, null, null, null, null, null, null, null, null, null, null, ready, chapterId)

    /** Moves a task on and publishes the queue. */
    internal suspend fun update(chapterId: Long, transform: (OcrTask) -> Any?) {
        ocrStore.update(chapterId, transform)
        refreshQueueState()
    }
}
