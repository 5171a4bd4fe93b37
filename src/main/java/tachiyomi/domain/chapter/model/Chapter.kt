package tachiyomi.domain.chapter.model

import eu.kanade.tachiyomi.source.model.SChapter
import tachiyomi.data.Chapters

/** A chapter row of the chapters table. */
data class Chapter(
    val id: Long,
    val mangaId: Long,
    val url: String,
    val name: String,
    val scanlator: String?,
    val read: Boolean,
    val bookmark: Boolean,
    val lastPageRead: Long,
    val chapterNumber: Double,
    val sourceOrder: Long,
    val dateFetch: Long,
    val dateUpload: Long,
    val ocrReady: Boolean,
) {
    /**
     * chapterNumber narrows from Double to Float here and can lose precision.
     */
    fun toSChapter() = SChapter(url, name, dateUpload, chapterNumber.toFloat(), scanlator)
}

/**
 * Arguments are passed by position, so their order must match Chapter's constructor.
 */
fun Chapters.toDomain() = Chapter(
    _id, manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order,
    date_fetch, date_upload, ocr_ready,
)
