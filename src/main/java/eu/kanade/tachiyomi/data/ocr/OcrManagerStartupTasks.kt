/*
 * Normalizes the stored OCR queue at startup, then promotes waiting tasks, refreshes queue state
 * and starts OcrJob when runnable tasks remain. Interrupted PROCESSING tasks go back to PENDING,
 * while CANCELLED and COMPLETED tasks are dropped. The store is rewritten only when one of these
 * cases occurred.
 */
package eu.kanade.tachiyomi.data.ocr

internal suspend fun OcrManager.startupTasks() {
    val tasks = ocrStore.getAll()
    if (tasks.isNotEmpty()) {
        val remainingTasks = ArrayList<OcrTask>()
        var didChange = false
        for (item in tasks) {
            val mapped = when (item.status) {
                OcrQueueStatus.PROCESSING -> {
                    didChange = true
                    item.copy(status = OcrQueueStatus.PENDING)
                }
                OcrQueueStatus.CANCELLED, OcrQueueStatus.COMPLETED -> {
                    didChange = true
                    null
                }
                else -> { item }
            }
            if (mapped != null) remainingTasks.add(mapped)
        }
        if (didChange) {
            // Rewrite the stored queue while keeping the counter entry
            val preferences = ocrStore.preferences
            val counter = preferences.getInt(OcrStore.COUNTER, 0)
            val editor = preferences.edit()
            // clear removes every key, so the counter is read first and written back, and each
            // task is stored under its chapterId.
            editor.clear()
            editor.putInt(OcrStore.COUNTER, counter)
            for (task in remainingTasks) {
                editor.putString(task.chapterId.toString(), ocrStore.json.encodeToString(OcrTask.serializer(), task))
            }
            // commit writes before it returns, unlike apply.
            editor.commit()
        }
    }
    promoteDownloadedWaitingTasks()
    refreshQueueState()
    if (ocrStore.hasRunnableTasks()) OcrJob.start(context)
}
