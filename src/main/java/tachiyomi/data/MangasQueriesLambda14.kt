/*
 * Maps a cursor row to a result by reading its first two columns and passing them to the mapper
 * object that classId selects; classId also sets the mapper field during init.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlCursor

class MangasQueriesLambda14(
    private val classId: Int,
) : Function1<Any?, Any?> {
    var mapper: Function2<*, *, *>? = null

    init {
        mapper = when (classId) {
      1 -> GetSourceIdsWithNonLibraryMangaMapper
      2 -> GetSourceIdWithFavoriteCountMapper
      else -> GetAllMangaSourceAndUrlMapper
    }
    }

    override fun invoke(argument: Any?): Any? = when (classId) {
        0 -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        GetAllMangaSourceAndUrlMapper.invoke(
            cursor.getLong(0)!!,
        cursor.getString(1)!!
      )
      }
        1 -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        GetSourceIdsWithNonLibraryMangaMapper.invoke(
            cursor.getLong(0)!!,
        cursor.getLong(1)!!
      )
      }
        else -> argument.let { arg1 ->
        val cursor = arg1 as SqlCursor
        GetSourceIdWithFavoriteCountMapper.invoke(
            cursor.getLong(0)!!,
        cursor.getLong(1)!!
      )
      }
    }
}
