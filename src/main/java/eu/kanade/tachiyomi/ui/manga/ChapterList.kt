package eu.kanade.tachiyomi.ui.manga

import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.ocr.OcrQueueStatus
import tachiyomi.domain.chapter.model.Chapter

/** The manga screen's chapter rows. */
object ChapterList {
    data class Item(
        val chapter: Chapter,
        val downloadState: DownloadManager.State,
        /** The chapter's place in the OCR queue, or null when it is not queued. */
        val ocrStatus: OcrQueueStatus?,
        val ocrProgress: Int = 0,
        val ocrTotal: Int = 0,
        val selected: Boolean = false,
    ) {
        val id get() = chapter.id
    }
}
