/*
 * Keeps tracker entries in manga_sync and serves them per manga as a flow. Both writes go through
 * the private delete, so insert acts as a replace keyed by manga and tracker. Both insert and
 * remove notify manga_sync listeners, and that notification is what makes subscribeTracks rerun.
 */
package tachiyomi.data.track

import app.cash.sqldelight.Query
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.data.database.models.TrackImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** The manga_sync table: each manga's entries on the trackers, one per tracker. */
class TrackRepository(private val driver: SqlDriver) {

    /**
     * Reads columns by position in the SELECT order: manga, tracker (sync_id), remote id, title
     * and list id; none of them may be null.
     */
    private fun track(cursor: SqlCursor) =
        TrackImpl(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getLong(4)!!)

    /**
     * A fresh Query is built on each call, bound to one manga and sorted by tracker.
     */
    private fun byManga(mangaId: Long) = object : Query<TrackImpl>(::track) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(
            null, "SELECT manga_id, sync_id, remote_id, title, list_id FROM manga_sync WHERE manga_id = ? ORDER BY sync_id", mapper, 1,
        ) { bindLong(0, mangaId) }
        override fun addListener(listener: Listener) = driver.addListener("manga_sync", listener = listener)
        override fun removeListener(listener: Listener) = driver.removeListener("manga_sync", listener = listener)
    }

    fun subscribeTracks(mangaId: Long): Flow<List<TrackImpl>> = byManga(mangaId).asFlow().mapToList(Dispatchers.IO)

    /** Stores [track], replacing the manga's entry on the same tracker. */
    suspend fun insert(track: TrackImpl) = withContext(Dispatchers.IO) {
        // Deleting first leaves at most one row per manga and tracker once the insert is done.
        delete(track.mangaId, track.tracker)
        driver.execute(null, "INSERT INTO manga_sync(manga_id, sync_id, remote_id, title, list_id) VALUES (?, ?, ?, ?, ?)", 5) {
            bindLong(0, track.mangaId)
            bindString(1, track.tracker)
            bindLong(2, track.remote_id)
            bindString(3, track.title)
            bindLong(4, track.listId)
        }
        driver.notifyListeners("manga_sync")
    }

    suspend fun remove(track: TrackImpl) = withContext(Dispatchers.IO) {
        delete(track.mangaId, track.tracker)
        driver.notifyListeners("manga_sync")
    }

    /**
     * Sends no notification of its own; callers notify once their whole change is done.
     */
    private fun delete(mangaId: Long, tracker: String) =
        driver.execute(null, "DELETE FROM manga_sync WHERE manga_id = ? AND sync_id = ?", 2) {
            bindLong(0, mangaId)
            bindString(1, tracker)
        }
}
