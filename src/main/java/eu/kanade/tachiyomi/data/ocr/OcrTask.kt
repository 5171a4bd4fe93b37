package eu.kanade.tachiyomi.data.ocr

import kotlinx.serialization.Serializable

/** A chapter in the OCR queue: [progress] of [total] pages done; [order] is its place in the queue. */
@Serializable
data class OcrTask(
    val chapterId: Long,
    val status: OcrQueueStatus,
    val progress: Int = 0,
    val total: Int = 0,
    val order: Int = 0,
)
