/*
 * Runs the two history reads over historyView and turns each cursor row into a caller-chosen type
 * through a mapper lambda. Both compute read and total counts with the same flag-driven CASE
 * expressions and return only rows with readAt above zero, newest first. history adds optional
 * filters and a title search, while getLatestHistory returns at most one row. Each query listens
 * on the history, mangas, chapters and excluded_scanlators tables, so observers re-run it after
 * writes to any of them.
 */
package tachiyomi.view

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import tachiyomi.data.DateColumnAdapter

public class HistoryViewQueries(
  driver: SqlDriver,
  public val historyAdapter: tachiyomi.data.History.Adapter
) : TransacterImpl(driver) {
  /**
   * Reads columns by position 0 to 14 in SELECT order; thumbnailUrl and readAt may be null, and
   * every other column is forced non-null with !!, so a null there throws.
   */
  public fun <T : Any> getLatestHistory(mapper: (
    id: Long,
    mangaId: Long,
    chapterId: Long,
    title: String,
    thumbnailUrl: String?,
    source: Long,
    favorite: Boolean,
    cover_last_modified: Long,
    chapterNumber: Double,
    read: Boolean,
    lastPageRead: Long,
    totalCount: Double,
    readCount: Double,
    readAt: java.util.Date?,
    readDuration: Long,
  ) -> T): Query<T> = GetLatestHistoryQuery { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getLong(10)!!,
      cursor.getDouble(11)!!,
      cursor.getDouble(12)!!,
      cursor.getLong(13)?.let {
          // readAt is stored as a Long and turned into a Date by DateColumnAdapter; a null column
          // stays null.
          DateColumnAdapter.decode(it)
        },
      cursor.getLong(14)!!
    )
  }

  /**
   * Lists history rows newest first; passing null for unfinishedManga, unfinishedChapter or
   * nonLibraryEntries turns that filter off, and query is matched as a substring of the lowercased
   * title.
   */
  public fun <T : Any> history(
    unfinishedManga: Long?,
    unfinishedChapter: Boolean?,
    nonLibraryEntries: Boolean?,
    query: String,
    mapper: (
      id: Long,
      mangaId: Long,
      chapterId: Long,
      title: String,
      thumbnailUrl: String?,
      source: Long,
      favorite: Boolean,
      cover_last_modified: Long,
      chapterNumber: Double,
      read: Boolean,
      lastPageRead: Long,
      totalCount: Double,
      readCount: Double,
      readAt: java.util.Date?,
      readDuration: Long,
    ) -> T,
  ): Query<T> = HistoryQuery(unfinishedManga, unfinishedChapter, nonLibraryEntries, query) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getLong(10)!!,
      cursor.getDouble(11)!!,
      cursor.getDouble(12)!!,
      cursor.getLong(13)?.let {
          DateColumnAdapter.decode(it)
        },
      cursor.getLong(14)!!
    )
  }

  public inner class HistoryQuery<out T : Any>(
    public val unfinishedManga: Long?,
    public val unfinishedChapter: Boolean?,
    public val nonLibraryEntries: Boolean?,
    public val query: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * When chapterFlags has this bit, bookmarkCount is subtracted, so totalCount 10 with
     * bookmarkCount 3 gives 7; this case wins even if the bookmarkMask bit is also set.
     */
    public val bookmarkUnmask: Long = 64L

    /**
     * Checked only when the bookmarkUnmask bit is clear; then the counts become bookmarkCount and
     * bookmarkReadCount alone, so the example above gives 3.
     */
    public val bookmarkMask: Long = 32L

    override fun addListener(listener: Query.Listener) {
      driver.addListener("history", "mangas", "chapters", "excluded_scanlators",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("history", "mangas", "chapters", "excluded_scanlators",
          listener = listener)
    }

    /**
     * The SQL text is built on each call because its comparison operators depend on which
     * arguments are null, so identifier is null and no cached statement is reused.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // A null argument has to be compared with IS / IS NOT instead of = / !=
      val __unfinishedMangaIsNull = if (unfinishedManga == null) "IS" else "="
      // Each unfinishedManga placeholder gets its own operator; when the value is null, the
      // preceding '? IS NULL' already passes, so these operators only matter for non-null values.
      val __unfinishedMangaIsNull_ = if (unfinishedManga == null) "IS" else "="
      // With true, 'read != 1' keeps only unread chapters; with false, it keeps only read ones.
      val __unfinishedChapterIsNotNull = if (unfinishedChapter == null) "IS NOT" else "!="
      // nonLibraryEntries works the same on favorite: true keeps non-favorites, false keeps
      // favorites.
      val __nonLibraryEntriesIsNotNull = if (nonLibraryEntries == null) "IS NOT" else "!="
      // unfinishedManga 1 keeps rows whose calculated total exceeds the calculated read count, 0
      // keeps the rest, and any other value drops every row; rows also need chapterId equal to
      // maxReadAtChapterId.
      return driver.executeQuery(identifier = null, sql = """
          |SELECT
          |id,
          |mangaId,
          |chapterId,
          |title,
          |thumbnailUrl,
          |source,
          |favorite,
          |cover_last_modified,
          |chapterNumber,
          |-- KMK -->
          |read,
          |lastPageRead,
          |CASE
          |    WHEN (chapterFlags & ?) != 0 THEN totalCount - bookmarkCount
          |    WHEN (chapterFlags & ?) != 0 THEN bookmarkCount
          |    ELSE totalCount
          |END AS totalCountCalculated,
          |CASE
          |    WHEN (chapterFlags & ?) != 0 THEN readCount - bookmarkReadCount
          |    WHEN (chapterFlags & ?) != 0 THEN bookmarkReadCount
          |    ELSE readCount
          |END AS readCountCalculated,
          |-- KMK <--
          |readAt,
          |readDuration
          |FROM historyView
          |WHERE historyView.readAt > 0
          |-- KMK -->
          |AND (
          |    ? IS NULL
          |    OR (? $__unfinishedMangaIsNull 1 AND totalCountCalculated > readCountCalculated)
          |    OR (? $__unfinishedMangaIsNull_ 0 AND totalCountCalculated <= readCountCalculated)
          |)
          |AND (? IS NULL OR read $__unfinishedChapterIsNotNull ?)
          |AND (? IS NULL OR favorite $__nonLibraryEntriesIsNotNull ?)
          |-- KMK <--
          |AND maxReadAtChapterId = historyView.chapterId
          |AND lower(historyView.title) LIKE ('%' || ? || '%')
          |ORDER BY readAt DESC
          """.trimMargin(), mapper, 12) {
        // Binding order must follow the twelve ? placeholders from top to bottom: four flag masks,
        // three unfinishedManga values, two each for the other filters, then the title text.
        var index = 0
        bindLong(index++, bookmarkUnmask)
        bindLong(index++, bookmarkMask)
        bindLong(index++, bookmarkUnmask)
        bindLong(index++, bookmarkMask)
        bindLong(index++, unfinishedManga)
        bindLong(index++, unfinishedManga)
        bindLong(index++, unfinishedManga)
        bindBoolean(index++, unfinishedChapter)
        bindBoolean(index++, unfinishedChapter)
        bindBoolean(index++, nonLibraryEntries)
        bindBoolean(index++, nonLibraryEntries)
        // Only the title is lowercased, so the query text is compared as given; an empty string
        // matches every title, and % or _ in it act as wildcards.
        bindString(index++, query)
      }
    }

    override fun toString(): String = "historyView.sq:history"
  }

  /**
   * Fetches the single most recent history row with readAt above zero, using the same count CASE
   * expressions but none of the filters.
   */
  public inner class GetLatestHistoryQuery<out T : Any>(
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public val bookmarkUnmask: Long = 64L

    public val bookmarkMask: Long = 32L

    override fun addListener(listener: Query.Listener) {
      driver.addListener("history", "mangas", "chapters", "excluded_scanlators",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("history", "mangas", "chapters", "excluded_scanlators",
          listener = listener)
    }

    /**
     * The SQL never changes, so a fixed identifier lets the driver reuse the prepared statement;
     * only the four flag masks are bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier = -1_018_064_882, sql = """
    |SELECT
    |id,
    |mangaId,
    |chapterId,
    |title,
    |thumbnailUrl,
    |source,
    |favorite,
    |cover_last_modified,
    |chapterNumber,
    |-- KMK -->
    |read,
    |lastPageRead,
    |CASE
    |    WHEN (chapterFlags & ?) != 0 THEN totalCount - bookmarkCount
    |    WHEN (chapterFlags & ?) != 0 THEN bookmarkCount
    |    ELSE totalCount
    |END AS totalCount,
    |CASE
    |    WHEN (chapterFlags & ?) != 0 THEN readCount - bookmarkReadCount
    |    WHEN (chapterFlags & ?) != 0 THEN bookmarkReadCount
    |    ELSE readCount
    |END AS readCount,
    |-- KMK <--
    |readAt,
    |readDuration
    |FROM historyView
    |WHERE historyView.readAt > 0
    |ORDER BY readAt DESC
    |LIMIT 1
    """.trimMargin(), mapper, 4) {
      var index = 0
      bindLong(index++, bookmarkUnmask)
      bindLong(index++, bookmarkMask)
      bindLong(index++, bookmarkUnmask)
      bindLong(index++, bookmarkMask)
    }

    override fun toString(): String = "historyView.sq:getLatestHistory"
  }
}
