package eu.kanade.tachiyomi.data.ocr

/**
 * Drops the tasks still waiting their turn, PENDING or WAITING_FOR_DOWNLOAD, and publishes the queue.
 */
internal suspend fun OcrManager.clearPendingChapters() {
    ocrStore.getAll()
        .filter { it.status == OcrQueueStatus.PENDING || it.status == OcrQueueStatus.WAITING_FOR_DOWNLOAD }
        .forEach { ocrStore.remove(it.chapterId) }
    refreshQueueState()
}
