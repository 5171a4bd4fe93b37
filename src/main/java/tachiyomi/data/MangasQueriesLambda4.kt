/*
 * Captures every column value of one manga row and, when invoked with a prepared statement, binds
 * them by position from 0 through 20. The index order must match the parameter order of the SQL
 * being bound, and shifting one index misplaces every later value.
 */
package tachiyomi.data

import app.cash.sqldelight.db.SqlPreparedStatement

import eu.kanade.tachiyomi.source.model.UpdateStrategy

class MangasQueriesLambda4(
    private val id: Long,
    private val title: String,
    private val author: String,
    private val artist: String,
    private val description: String,
    private val genre: List<String>?,
    private val thumbnailUrl: String,
    private val status: Long,
    private val notes: String,
    private val favorite: Boolean,
    private val lastUpdate: Long?,
    private val nextUpdate: Long?,
    private val initialized: Boolean,
    private val viewer: Long,
    private val chapterFlags: Long,
    private val coverLastModified: Long,
    private val dateAdded: Long,
    private val queries: MangasQueries,
    private val updateStrategy: UpdateStrategy,
    private val isSyncing: Long,
    private val url: String,
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?) {
        val stmt = argument as SqlPreparedStatement
        stmt.bindLong(0, id)
        stmt.bindString(1, title)
        stmt.bindString(2, author)
        stmt.bindString(3, artist)
        stmt.bindString(4, description)
        val item = genre
        // A null genre list binds NULL; otherwise StringListColumnAdapter encodes the list into
        // one string.
        stmt.bindString(5, item?.let(StringListColumnAdapter::encode))
        stmt.bindString(6, thumbnailUrl)
        stmt.bindLong(7, status)
        stmt.bindString(8, notes)
        stmt.bindBoolean(9, favorite)
        stmt.bindLong(10, lastUpdate)
        stmt.bindLong(11, nextUpdate)
        stmt.bindBoolean(12, initialized)
        stmt.bindLong(13, viewer)
        stmt.bindLong(14, chapterFlags)
        stmt.bindLong(15, coverLastModified)
        stmt.bindLong(16, dateAdded)
        // The enum is stored as a Long through UpdateStrategyColumnAdapter, and slot 18 always
        // gets 0L whatever the constructor arguments are.
        stmt.bindLong(17, updateStrategy.let(UpdateStrategyColumnAdapter::encode))
        stmt.bindLong(18, 0L)
        stmt.bindLong(19, isSyncing)
        stmt.bindString(20, url)
    }
}
