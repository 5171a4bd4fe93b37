/*
 * Records reading history and finds the chapter that follows a given one, running raw SQL on the
 * driver under Dispatchers.IO.
 */
package tachiyomi.data.history

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/** The history table: when each chapter was last read and for how long. */
class HistoryRepository(private val driver: SqlDriver) {

    /** Notes that [chapterId] was read at [readAt], adding [sessionReadDuration] ms to its reading time. */
    suspend fun upsertHistory(chapterId: Long, readAt: Date, sessionReadDuration: Long = 0) = withContext(Dispatchers.IO) {
        // This insert only makes sure a row exists, starting time_read at 0; an existing row is
        // left alone, so the update below always sets last_read and adds the session's duration.
        driver.execute(null, "INSERT OR IGNORE INTO history(chapter_id, time_read) VALUES (?, 0)", 1) { bindLong(0, chapterId) }
        driver.execute(null, "UPDATE history SET last_read = ?, time_read = time_read + ? WHERE chapter_id = ?", 3) {
            bindLong(0, readAt.time)
            bindLong(1, sessionReadDuration)
            bindLong(2, chapterId)
        }
        // Listeners on history are told only after both statements have run.
        driver.notifyListeners("history")
    }

    /** The chapter of [mangaId] that follows [chapterNumber], if there is one. */
    suspend fun getNextChapterId(mangaId: Long, chapterNumber: Double): Long? = withContext(Dispatchers.IO) {
        // The nearest higher chapter_number wins: among chapters 1, 2.5 and 3, asking after 2
        // gives the one numbered 2.5, and no higher number gives null.
        driver.executeQuery(
            null,
            "SELECT _id FROM chapters WHERE manga_id = ? AND chapter_number > ? ORDER BY chapter_number LIMIT 1",
            { QueryResult.Value(if (it.next().value) it.getLong(0) else null) },
            2,
        ) {
            bindLong(0, mangaId)
            bindDouble(1, chapterNumber)
        }.value
    }
}
