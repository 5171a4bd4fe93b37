/*
 * Mirrors a full historyView row: raw read, total and bookmark counts plus chapterFlags, which the
 * history queries combine into adjusted counts, and maxReadAtChapterId, which the history query
 * compares against chapterId.
 */
package tachiyomi.view

import java.util.Date

data class HistoryView(
    val id: Long,
    val mangaId: Long,
    val chapterId: Long,
    val title: String,
    val thumbnailUrl: String?,
    val source: Long,
    val favorite: Boolean,
    val cover_last_modified: Long,
    val chapterNumber: Double,
    val chapterFlags: Long,
    val read: Boolean,
    val lastPageRead: Long,
    val totalCount: Long,
    val readCount: Double,
    val bookmarkCount: Double,
    val bookmarkReadCount: Long,
    val readAt: Date?,
    val readDuration: Long,
    val maxReadAt: Date?,
    val maxReadAtChapterId: Long,
)
