/*
 * Writes one chapter's values into an SqlPreparedStatement by position, as a Function1 over that
 * statement. The order of the bind calls decides which placeholder receives each value.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

/**
 * Every column value here is optional except mangaId, which is the only non-null field and is
 * bound last.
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
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Indices run 0 to 14 with no gap, so adding a value means shifting each later index. Otherwise
   * values land in the wrong placeholders.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    // The nullable fields are passed to the bind methods as they are, null included.
    statement.bindLong(0, id)
    statement.bindString(1, url)
    statement.bindString(2, name)
    statement.bindString(3, scanlator)
    statement.bindBoolean(4, read)
    statement.bindBoolean(5, bookmark)
    statement.bindLong(6, lastPageRead)
    statement.bindDouble(7, chapterNumber)
    statement.bindLong(8, sourceOrder)
    statement.bindLong(9, dateFetch)
    statement.bindLong(10, dateUpload)
    statement.bindLong(11, lastModifiedAt)
    statement.bindLong(12, version)
    statement.bindBoolean(13, isMerged)
    statement.bindLong(14, mangaId)
  }
}
