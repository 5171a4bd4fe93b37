package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor as AndroidCursor
import kotlin.jvm.functions.Function1

/**
 * Builds a T from one cursor row by reading columns 0 to 15 by position. The query's column order
 * must match the mapper's parameter order, or values land in the wrong parameters.
 */
class ChaptersCursorMapper<T>(
  private val mapper: (kotlin.Long, kotlin.Long, kotlin.String, kotlin.String, kotlin.String?,
      kotlin.Boolean, kotlin.Boolean, kotlin.Long, kotlin.Double, kotlin.Long, kotlin.Long,
      kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Long, kotlin.Boolean) -> T,
  private val classId: Int
) : Function1<AndroidCursor, T> {
  override fun invoke(p1: AndroidCursor): T = when (classId) {
    // Every column except 4 is forced non-null with !!, so a NULL in any other column throws
    // NullPointerException.
    0 -> mapper(
      p1.getLong(0)!!,
      p1.getLong(1)!!,
      p1.getString(2)!!,
      p1.getString(3)!!,
      p1.getString(4),
      p1.getBoolean(5)!!,
      p1.getBoolean(6)!!,
      p1.getLong(7)!!,
      p1.getDouble(8)!!,
      p1.getLong(9)!!,
      p1.getLong(10)!!,
      p1.getLong(11)!!,
      p1.getLong(12)!!,
      p1.getLong(13)!!,
      p1.getLong(14)!!,
      p1.getBoolean(15)!!
    )
    else -> mapper(
      p1.getLong(0)!!,
      p1.getLong(1)!!,
      p1.getString(2)!!,
      p1.getString(3)!!,
      p1.getString(4),
      p1.getBoolean(5)!!,
      p1.getBoolean(6)!!,
      p1.getLong(7)!!,
      p1.getDouble(8)!!,
      p1.getLong(9)!!,
      p1.getLong(10)!!,
      p1.getLong(11)!!,
      p1.getLong(12)!!,
      p1.getLong(13)!!,
      p1.getLong(14)!!,
      p1.getBoolean(15)!!
    )
  }
}
