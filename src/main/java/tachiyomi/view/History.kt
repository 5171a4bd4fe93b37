/*
 * Holds one row of the filtered history listing, whose two calculated counts come from
 * chapter-flag CASE expressions, not raw view columns.
 */
package tachiyomi.view

data class History (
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
  val totalCountCalculated: Double,
  val readCountCalculated: Double,
  val readAt: java.util.Date?,
  val readDuration: Long
)
