/*
 * Clearing pending chapters only calls refreshQueueState; no task is removed here.
 */
package eu.kanade.tachiyomi.data.ocr

internal suspend fun OcrManager.clearPendingChapters() {
    refreshQueueState()
}
