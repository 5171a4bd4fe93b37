package eu.kanade.tachiyomi.data.ocr

import android.content.Context
import kotlinx.serialization.json.Json

/** The OCR queue: each task as JSON under its chapter id, beside the "__counter" that orders them. */
class OcrStore(context: Context) {
    val preferences = context.getSharedPreferences("ocr_queue", Context.MODE_PRIVATE)
    val json = Json { ignoreUnknownKeys = true }

    fun getAll(): List<OcrTask> = preferences.all
        .filterKeys { it != COUNTER }
        .values.map { json.decodeFromString(OcrTask.serializer(), it as String) }
        .sortedBy { it.order }

    fun get(chapterId: Long): OcrTask? =
        preferences.getString(chapterId.toString(), null)?.let { json.decodeFromString(OcrTask.serializer(), it) }

    @Synchronized
    fun put(task: OcrTask) {
        preferences.edit().putString(task.chapterId.toString(), json.encodeToString(OcrTask.serializer(), task)).commit()
    }

    /** A new task goes to the end of the queue. */
    @Synchronized
    fun add(chapterId: Long, status: OcrQueueStatus) {
        val order = preferences.getInt(COUNTER, 0) + 1
        preferences.edit().putInt(COUNTER, order).commit()
        put(OcrTask(chapterId, status, order = order))
    }

    @Synchronized
    fun update(chapterId: Long, transform: (OcrTask) -> Any?) {
        get(chapterId)?.let { put(transform(it) as OcrTask) }
    }

    @Synchronized
    fun remove(chapterId: Long) {
        preferences.edit().remove(chapterId.toString()).commit()
    }

    fun hasRunnableTasks() = getAll().any { it.status == OcrQueueStatus.PENDING }

    companion object {
        /** Key of the last order given to a task; the queue's other keys are chapter ids. */
        internal const val COUNTER = "__counter"
    }
}
