/*
 * Stores the errors met by library updates and serves them joined to their manga. The all query
 * watches both library_update_error and mangas, so the flow from subscribeAll reruns and emits a
 * fresh list when either table is notified. Every write here notifies library_update_error once it
 * finishes, which is what lets subscribers see the change.
 */
package tachiyomi.data.libraryUpdateError

import app.cash.sqldelight.Query
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import tachiyomi.domain.libraryUpdateError.model.LibraryUpdateErrorWithRelations

/** The errors stored by library updates, each with its manga. */
class LibraryUpdateErrorRepository(private val driver: SqlDriver) {

    /**
     * Cursor columns follow the SELECT: error id, manga id, title, source, thumbnail (the only
     * nullable one) and message.
     */
    private val all = object : Query<LibraryUpdateErrorWithRelations>({ c ->
        LibraryUpdateErrorWithRelations(c.getLong(0)!!, c.getLong(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getString(4), c.getString(5)!!)
    }) {
        // The inner join drops errors whose manga row is gone; rows come grouped by message and
        // then ordered by title.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(
            null,
            "SELECT E._id, M._id, M.title, M.source, M.thumbnail_url, E.message FROM library_update_error E " +
                "JOIN mangas M ON M._id = E.manga_id ORDER BY E.message, M.title",
            mapper,
            0,
        )
        // Listening on mangas as well makes a title or cover change show up in the error list too.
        override fun addListener(listener: Listener) = driver.addListener("library_update_error", "mangas", listener = listener)
        override fun removeListener(listener: Listener) = driver.removeListener("library_update_error", "mangas", listener = listener)
    }

    /**
     * The flow runs the query on subscription and again after every notification, mapping rows on
     * Dispatchers.IO.
     */
    fun subscribeAll(): Flow<List<LibraryUpdateErrorWithRelations>> = all.asFlow().mapToList(Dispatchers.IO)

    /** Keeps [message], the error a library update met for [mangaId]. */
    suspend fun insert(mangaId: Long, message: String) = withContext(Dispatchers.IO) {
        driver.execute(null, "INSERT INTO library_update_error(manga_id, message) VALUES (?, ?)", 2) {
            bindLong(0, mangaId)
            bindString(1, message)
        }
        driver.notifyListeners("library_update_error")
    }

    suspend fun delete(errorIds: Collection<Long>) = withContext(Dispatchers.IO) {
        // Runs one DELETE per id and then sends a single notification for the whole batch; an
        // empty collection still notifies.
        errorIds.forEach { id -> driver.execute(null, "DELETE FROM library_update_error WHERE _id = ?", 1) { bindLong(0, id) } }
        driver.notifyListeners("library_update_error")
    }

    suspend fun deleteAll() = withContext(Dispatchers.IO) {
        driver.execute(null, "DELETE FROM library_update_error", 0)
        driver.notifyListeners("library_update_error")
    }
}
