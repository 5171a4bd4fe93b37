package eu.kanade.tachiyomi.data.ocr

import android.content.Context
import eu.kanade.tachiyomi.ui.reader.fetchOcrResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import solvitia.ocr.LensClient
import solvitia.ocr.OcrChapterData
import solvitia.ocr.OcrLanguage
import solvitia.ocr.OcrPageData
import solvitia.ocr.toOcrBlockData
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Works the OCR queue in the background: each PENDING chapter's downloaded pages go through the
 * Lens OCR into the cache, then the chapter is marked ocr_ready.
 */
object OcrJob {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var last: Job? = null

    /** Each start runs after the one before it, so a task queued while a run ends is still taken. */
    @Synchronized
    fun start(context: Context) {
        val previous = last
        last = scope.launch {
            previous?.join()
            run(Injekt.get(), Injekt.get())
        }
    }

    private suspend fun run(manager: OcrManager, lensClient: LensClient) {
        while (true) {
            val task = manager.ocrStore.getAll().firstOrNull { it.status == OcrQueueStatus.PENDING } ?: return
            val chapterId = task.chapterId
            try {
                val pages = manager.downloadedPages(chapterId).filter { it.extension != "mokuro" }
                val results = HashMap<Int, OcrPageData>()
                pages.forEachIndexed { index, page ->
                    manager.update(chapterId, OcrManagerLambda3(index, pages.size, 0))
                    val ocr = fetchOcrResult(lensClient, page.readBytes())
                    results[index] = OcrPageData(ocr.mergedResults.map { it.toOcrBlockData() }, OcrLanguage.JAPANESE.code)
                }
                manager.ocrCacheManager.put(chapterId, OcrChapterData(results))
                manager.setOcrReady(chapterId, true)
                manager.update(chapterId) { it.copy(status = OcrQueueStatus.COMPLETED) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "OCR of chapter $chapterId failed: $e" }
                manager.update(chapterId, OcrManagerLambda1(20))
            }
        }
    }
}
