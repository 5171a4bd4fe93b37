/*
 * Reads and writes the saved_search table straight through a SqlDriver. Both selects build
 * SQLDelight Query objects that share one column list and one cursor mapper, and they register
 * listeners on saved_search so that observers rerun them after a change. insert writes a row,
 * notifies those listeners, and then reads back the id the new row got.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import tachiyomi.domain.source.model.SavedSearch

/** The saved searches of the sources (table saved_search). */
class Saved_searchQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /**
     * The column order here fixes the cursor indexes savedSearch reads: index 0 is _id and index 4
     * is filters_json.
     */
    private val columns = "SELECT _id, source, name, query, filters_json FROM saved_search"

    /**
     * _id, source and name are asserted non-null with !!, so a null in one of them throws; query
     * and filters_json may be null.
     */
    private fun savedSearch(cursor: app.cash.sqldelight.db.SqlCursor) = SavedSearch(
        id = cursor.getLong(0)!!,
        source = cursor.getLong(1)!!,
        name = cursor.getString(2)!!,
        query = cursor.getString(3),
        filtersJson = cursor.getString(4),
    )

    fun selectBySource(source: Long): Query<SavedSearch> =
        object : Query<SavedSearch>(::savedSearch) {
            override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> app.cash.sqldelight.db.QueryResult<R>) =
                driver.executeQuery(null, "$columns WHERE source = ? ORDER BY name", mapper, 1) { bindLong(0, source) }
            // Registering on saved_search lets the notification sent by insert rerun this query.
            override fun addListener(listener: Listener) = driver.addListener("saved_search", listener = listener)
            override fun removeListener(listener: Listener) = driver.removeListener("saved_search", listener = listener)
        }

    fun selectById(id: Long): Query<SavedSearch> =
        object : Query<SavedSearch>(::savedSearch) {
            override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> app.cash.sqldelight.db.QueryResult<R>) =
                driver.executeQuery(null, "$columns WHERE _id = ?", mapper, 1) { bindLong(0, id) }
            override fun addListener(listener: Listener) = driver.addListener("saved_search", listener = listener)
            override fun removeListener(listener: Listener) = driver.removeListener("saved_search", listener = listener)
        }

    fun insert(source: Long, name: String, query: String?, filtersJson: String?): Long {
        driver.execute(null, "INSERT INTO saved_search (source, name, query, filters_json) VALUES (?, ?, ?, ?)", 4) {
            bindLong(0, source)
            bindString(1, name)
            bindString(2, query)
            bindString(3, filtersJson)
        }
        // Tells the queries listening on saved_search to rerun now that the row exists.
        notifyQueries(-2) { emit -> emit("saved_search") }
        // SQLite's last_insert_rowid() gives the rowid that the latest insert on this connection
        // assigned; next() moves the cursor onto its single row before the value is read.
        return driver.executeQuery(null, "SELECT last_insert_rowid()", { app.cash.sqldelight.db.QueryResult.Value(it.next().value.let { _ -> it.getLong(0)!! }) }, 0).value
    }
}
