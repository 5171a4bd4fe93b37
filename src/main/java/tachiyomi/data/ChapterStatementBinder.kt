package tachiyomi.data

import app.cash.sqldelight.db.SqlPreparedStatement as AndroidStatement
import kotlin.jvm.functions.Function1

/**
 * Binds one chapter to a prepared statement. Every value except mangaId is nullable and is passed
 * to its bind call as it is.
 */
class ChapterStatementBinder(
  private val id: kotlin.Long?,
  private val url: kotlin.String?,
  private val name: kotlin.String?,
  private val scanlator: kotlin.String?,
  private val read: kotlin.Boolean?,
  private val bookmark: kotlin.Boolean?,
  private val lastPageRead: kotlin.Long?,
  private val chapterNumber: kotlin.Double?,
  private val sourceOrder: kotlin.Long?,
  private val dateFetch: kotlin.Long?,
  private val dateUpload: kotlin.Long?,
  private val lastModifiedAt: kotlin.Long?,
  private val version: kotlin.Long?,
  private val isMerged: kotlin.Boolean?,
  private val mangaId: kotlin.Long
) : Function1<AndroidStatement, Unit> {
  override fun invoke(p1: AndroidStatement) {
    // Indexes 0 to 14 must follow the statement's placeholder order. Here mangaId is bound last,
    // at 14, unlike its column position in the cursor.
    p1.bindLong(0, id)
    p1.bindString(1, url)
    p1.bindString(2, name)
    p1.bindString(3, scanlator)
    p1.bindBoolean(4, read)
    p1.bindBoolean(5, bookmark)
    p1.bindLong(6, lastPageRead)
    p1.bindDouble(7, chapterNumber)
    p1.bindLong(8, sourceOrder)
    p1.bindLong(9, dateFetch)
    p1.bindLong(10, dateUpload)
    p1.bindLong(11, lastModifiedAt)
    p1.bindLong(12, version)
    p1.bindBoolean(13, isMerged)
    p1.bindLong(14, mangaId)
  }
}
