/*
 * Defines a history entry and the mapper that builds one from a history query row.
 */
package tachiyomi.domain.history.model

import java.util.Date

/** A history row: the manga's most recently read chapter, when and for how long it was read. */
data class HistoryWithRelations(
    val id: Long,
    val chapterId: Long,
    val mangaId: Long,
    val title: String,
    val chapterNumber: Double,
    val read: Boolean,
    val readAt: Date?,
    val readDuration: Long,
) {
    /**
     * mapper takes every query column in order but keeps only eight of them. Thumbnail, source,
     * favourite, cover date, last page and both counts are discarded, and mangaId and chapterId
     * swap places relative to the query.
     */
    companion object {
        /** Maps a row of the history view's queries. */
        @Suppress("UNUSED_PARAMETER")
        fun mapper(
            id: Long, mangaId: Long, chapterId: Long, title: String, thumbnailUrl: String?, source: Long,
            favorite: Boolean, coverLastModified: Long, chapterNumber: Double, read: Boolean, lastPageRead: Long,
            totalCount: Double, readCount: Double, readAt: Date?, readDuration: Long,
        ) = HistoryWithRelations(id, chapterId, mangaId, title, chapterNumber, read, readAt, readDuration)
    }
}
