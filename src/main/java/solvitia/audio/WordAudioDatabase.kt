/*
 * Holds at most one read-only SQLite connection: updatePath opens it, testConnection and getAudio
 * query it, and close drops it. Query failures, including having no open database, end as false or
 * null instead of throwing.
 */
package solvitia.audio

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/** A local word-audio database (SQLite), opened read-only from a path. */
class WordAudioDatabase(@Suppress("UNUSED_PARAMETER") context: Context) {

    private var db: SQLiteDatabase? = null

    /** Opens the database at [path]; false when it is no SQLite file. */
    fun updatePath(path: String): Boolean {
        // Closes the previous database first, so switching paths never leaves an earlier handle
        // open.
        close()
        // A path that is missing or is not a database leaves db null.
        db = runCatching { SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY) }.getOrNull()
        return db != null
    }

    /** True when the open database holds at least one table. */
    fun testConnection(): Boolean = runCatching {
        db!!.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { it.count > 0 }
    }.getOrDefault(false)

    /**
     * The audio (the file's bytes) of [expression] in the table `entries` (`expression`, `reading`, `data`),
     * a row of [reading] before others; null when the database holds none.
     */
    fun getAudio(expression: String, reading: String): ByteArray? = runCatching {
        // The boolean term reading = ? sorts matching rows first, and LIMIT 1 keeps one; with no
        // match, any row of the expression is returned.
        db!!.rawQuery("SELECT data FROM entries WHERE expression = ? ORDER BY reading = ? DESC LIMIT 1", arrayOf(expression, reading))
            .use { if (it.moveToFirst()) it.getBlob(0) else null }
    }.getOrNull()

    fun close() {
        db?.close()
        db = null
    }
}
