package solvitia.audio

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/** A local word-audio database (SQLite), opened read-only from a path. */
class WordAudioDatabase(@Suppress("UNUSED_PARAMETER") context: Context) {

    private var db: SQLiteDatabase? = null

    /** Opens the database at [path]; false when it is no SQLite file. */
    fun updatePath(path: String): Boolean {
        close()
        db = runCatching { SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY) }.getOrNull()
        return db != null
    }

    /** True when the open database holds at least one table. */
    fun testConnection(): Boolean = runCatching {
        db!!.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { it.count > 0 }
    }.getOrDefault(false)

    fun close() {
        db?.close()
        db = null
    }
}
