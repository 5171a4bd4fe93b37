/*
 * Holds one row of the single latest-history result, whose read and total counts are already
 * adjusted by chapter flags.
 */
package tachiyomi.view

data class GetLatestHistory (
  val id: Long,
  val mangaId: Long,
  val chapterId: Long,
  val title: String,
  val thumbnailUrl: String?,
  val source: Long,
  val favorite: Boolean,
  val cover_last_modified: Long,
  val chapterNumber: Double,
  val read: Boolean,
  val lastPageRead: Long,
  val totalCount: Double,
  val readCount: Double,
  val readAt: java.util.Date?,
  val readDuration: Long
)
