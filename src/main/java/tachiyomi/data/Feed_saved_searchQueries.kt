/*
 * Runs the SQL behind the saved-search feed. Each feed_saved_search row is either global or tied
 * to one source, may point at a saved_search row, and carries a feed_order used for sorting. Reads
 * return SQLDelight Query objects that map cursor columns by position and re-run when a table they
 * listen to is notified. Writes go straight through the driver and then notify feed_saved_search.
 * Each mapper reads columns by index, so its argument order must stay in step with its SELECT
 * list.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Every statement goes through the driver passed in, and TransacterImpl supplies notifyQueries.
 */
class Feed_saved_searchQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * count(*) always yields exactly one row, so the non-null assertion on column 0 holds even when
   * the source has no feed entries.
   */
  public fun countSourceFeedSavedSearch(sourceId: Long): Query<Long> = CountSourceFeedSavedSearchQuery(sourceId) { cursor ->
    cursor.getLong(0)!!
  }

  inner class CountSourceFeedSavedSearchQuery<out T : Any>(
    public val sourceId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Listens to both tables because the count depends on the join, so a change to either one
     * re-runs it.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("feed_saved_search", "saved_search", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("feed_saved_search", "saved_search", listener = listener)
    }

    /**
     * The inner join drops feed rows whose saved_search is null or has no matching row, so the
     * count can be lower than the number of feed rows for the source. The subquery's ORDER BY does
     * not change a count.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-869238229, """
        |SELECT count(*)
        |FROM (
        |    SELECT saved_search FROM feed_saved_search WHERE global = 0 AND source = ? ORDER BY feed_order
        |) AS M
        |JOIN saved_search
        |ON saved_search._id = M.saved_search
        """.trimMargin(), mapper, 1) {
      bindLong(0, sourceId)
    }

    override fun toString(): String = "feed_saved_search.sq:countSourceFeedSavedSearch"
  }

  public fun insert(
    source: Long,
    saved_search: Long?,
    global: Boolean,
  ) {
    // The new row's feed_order is one above the largest in the whole table, counting global and
    // per-source rows alike. With orders 1, 2 and 5 present the new row gets 6, and on an empty
    // table COALESCE gives 0 + 1 = 1.
    driver.execute(1428451261, """
        |INSERT INTO feed_saved_search (source, saved_search, global, feed_order)
        | VALUES (?, ?, ?, (SELECT COALESCE(MAX(feed_order), 0) + 1 FROM feed_saved_search))
        """.trimMargin(), 3) {
          bindLong(0, source)
          bindLong(1, saved_search)
          bindBoolean(2, global)
        }
    // Only feed_saved_search is emitted. That reaches every query listening on that table,
    // including the two-table ones.
    notifyQueries(1428451261) { emit ->
      emit("feed_saved_search")
    }
  }

  /**
   * Column 2 is read without a non-null assertion because saved_search is nullable, while the
   * other four columns are asserted non-null.
   */
  public fun <T : Any> selectBySource(sourceId: Long, mapper: (
    _id: Long,
    source: Long,
    saved_search: Long?,
    global: Boolean,
    feed_order: Long,
  ) -> T): Query<T> = SelectBySourceQuery(sourceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getBoolean(3)!!,
      cursor.getLong(4)!!
    )
  }

  inner class SelectBySourceQuery<out T : Any>(
    public val sourceId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // Listens only to feed_saved_search, since no other table is read. Edits to saved_search do
      // not re-run this query.
      driver.addListener("feed_saved_search", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("feed_saved_search", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1518717298, """SELECT feed_saved_search._id, feed_saved_search.source, feed_saved_search.saved_search, feed_saved_search.global, feed_saved_search.feed_order FROM feed_saved_search WHERE source = ? AND global = 0 ORDER BY feed_order""", mapper, 1) {
      bindLong(0, sourceId)
    }

    override fun toString(): String = "feed_saved_search.sq:selectBySource"
  }

  /**
   * Takes no parameters, so it uses the library's generic Query constructor rather than its own
   * inner class.
   */
  public fun <T : Any> selectAllGlobal(mapper: (
    _id: Long,
    source: Long,
    saved_search: Long?,
    global: Boolean,
    feed_order: Long,
  ) -> T): Query<T> = Query(20540036, arrayOf("feed_saved_search"), driver, "feed_saved_search.sq", "selectAllGlobal", """SELECT feed_saved_search._id, feed_saved_search.source, feed_saved_search.saved_search, feed_saved_search.global, feed_saved_search.feed_order FROM feed_saved_search WHERE global = 1 ORDER BY feed_order""") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getBoolean(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun <T : Any> selectSourceFeedSavedSearch(sourceId: Long, mapper: (
    _id: Long,
    source: Long,
    name: String,
    query: String?,
    filters_json: String?,
  ) -> T): Query<T> = SelectSourceFeedSavedSearchQuery(sourceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  inner class SelectSourceFeedSavedSearchQuery<out T : Any>(
    public val sourceId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("saved_search", "feed_saved_search", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("saved_search", "feed_saved_search", listener = listener)
    }

    /**
     * Returns the saved_search rows for the source's non-global feed entries. Feed rows without a
     * matching saved search are dropped by the inner join.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-110848298, """
        |SELECT saved_search._id, saved_search.source, saved_search.name, saved_search.query, saved_search.filters_json
        |FROM (
        |    SELECT saved_search FROM feed_saved_search WHERE global = 0 AND source = ? ORDER BY feed_order
        |) AS M
        |JOIN saved_search
        |ON saved_search._id = M.saved_search
        """.trimMargin(), mapper, 1) {
      bindLong(0, sourceId)
    }

    override fun toString(): String = "feed_saved_search.sq:selectSourceFeedSavedSearch"
  }

  /**
   * LEFT JOIN keeps every feed row and leaves name, query and filters_json null when nothing
   * matches. coalesce takes f.source and falls back to s.source only when it is null, which lets
   * column 0 be asserted non-null.
   */
  public fun <T : Any> selectAllFeedWithSavedSearch(mapper: (
    source: Long,
    global: Boolean,
    saved_search: Long?,
    saved_search_name: String?,
    saved_search_query: String?,
    saved_search_filters_json: String?,
  ) -> T): Query<T> = Query(-1340010582, arrayOf("feed_saved_search", "saved_search"), driver, "feed_saved_search.sq", "selectAllFeedWithSavedSearch", """
  |SELECT coalesce(f.source, s.source) source, f.global, f.saved_search, s.name, s.query, s.filters_json
  | FROM feed_saved_search AS f LEFT JOIN saved_search AS s
  | ON f.saved_search = s._id ORDER BY f.feed_order
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBoolean(1)!!,
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Maps each row straight into the SelectAllFeedWithSavedSearch constructor, whose parameter
   * order must match this mapper's.
   */
  public fun selectAllFeedWithSavedSearch(): Query<SelectAllFeedWithSavedSearch> =
      selectAllFeedWithSavedSearch(::SelectAllFeedWithSavedSearch)

  public fun deleteById(id: Long) {
    // The remaining rows keep their feed_order values, so a delete leaves a gap. A later insert
    // still goes after the current maximum.
    driver.execute(null, "DELETE FROM feed_saved_search WHERE _id = ?", 1) { bindLong(0, id) }
    notifyQueries(-1) { emit -> emit("feed_saved_search") }
  }

  public fun updateOrder(id: Long, feed_order: Long) {
    // Moves one row only, and nothing here keeps orders unique. A caller reordering entries must
    // also update every other row whose position changes.
    driver.execute(null, "UPDATE feed_saved_search SET feed_order = ? WHERE _id = ?", 2) {
      bindLong(0, feed_order)
      bindLong(1, id)
    }
    notifyQueries(-1) { emit -> emit("feed_saved_search") }
  }
}
