package eu.kanade.tachiyomi.data.ocr

/** Where a chapter stands in the OCR queue. */
enum class OcrQueueStatus {
    /** Queued before its pages were downloaded. */
    WAITING_FOR_DOWNLOAD,
    PENDING,
    PROCESSING,
    COMPLETED,
    ERROR,
    CANCELLED,
}
