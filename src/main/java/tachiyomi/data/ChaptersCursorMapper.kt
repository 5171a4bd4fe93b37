/*
 * Reads one result row from an SqlCursor, columns 0 to 15, and hands the sixteen values in order
 * to a supplied mapper. It returns whatever that mapper builds, with classId selecting a branch of
 * the when.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

/**
 * The mapper's sixteen parameter types match, in order, those of the Chapters constructor, with
 * only the fifth nullable.
 */
class ChaptersCursorMapper<T>(
  private val mapper: (kotlin.Long, kotlin.Long, kotlin.String, kotlin.String, kotlin.String?,
      kotlin.Boolean, kotlin.Boolean, kotlin.Long, kotlin.Double, kotlin.Long, kotlin.Long,
      kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Boolean) -> T,
  private val classId: Int
) : Function1<SqlCursor, T> {
  /**
   * Both branches read the row the same way, so the result does not depend on classId. getDouble
   * is used only for column 8, and getBoolean for 5, 6 and 15.
   */
  override fun invoke(cursor: SqlCursor): T = when (classId) {
    0 -> mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getBoolean(15)!!
    )
    else -> mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getBoolean(15)!!
    )
  }
}
