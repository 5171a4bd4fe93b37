/*
 * Hand-written SQLDelight queries over the mangas table. Every read selects the same sixteen
 * columns through select and maps each row by position with manga. Writes run through the driver
 * and then notify listeners of mangas, so queries built by select are run again.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import tachiyomi.domain.manga.model.Manga

/** The mangas table: rows as [Manga], the library's favourite flag, and the rows a source's listing adds. */
class MangasQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /**
     * This column order fixes the indexes that manga reads, so a new column must be appended here
     * and read at its index there.
     */
    private val columns = "SELECT _id, source, url, title, author, artist, description, genre, thumbnail_url, " +
        "status, notes, favorite, initialized, chapter_flags, date_added, fetch_interval FROM mangas"

    /**
     * The non-null asserts match NOT NULL columns, and the nullable text columns map to null.
     * genre is decoded from its stored string by StringListColumnAdapter. fetch_interval is
     * narrowed to Int by toInt.
     */
    private fun manga(cursor: SqlCursor) = Manga(
        id = cursor.getLong(0)!!,
        source = cursor.getLong(1)!!,
        url = cursor.getString(2)!!,
        title = cursor.getString(3)!!,
        author = cursor.getString(4),
        artist = cursor.getString(5),
        description = cursor.getString(6),
        genre = cursor.getString(7)?.let(StringListColumnAdapter::decode),
        thumbnailUrl = cursor.getString(8),
        status = cursor.getLong(9)!!,
        notes = cursor.getString(10)!!,
        favorite = cursor.getBoolean(11)!!,
        initialized = cursor.getBoolean(12)!!,
        chapterFlags = cursor.getLong(13)!!,
        dateAdded = cursor.getLong(14)!!,
        fetchInterval = cursor.getLong(15)!!.toInt(),
    )

    /**
     * select appends where to the shared column list. count is the number of placeholders, and
     * binder fills them in order starting at index 0. Listeners attach to the mangas table, which
     * is the table notifyMangas names.
     */
    private fun select(where: String, count: Int, binder: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit) =
        object : Query<Manga>(::manga) {
            override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) =
                driver.executeQuery(null, "$columns $where", mapper, count, binder)
            override fun addListener(listener: Listener) = driver.addListener("mangas", listener = listener)
            override fun removeListener(listener: Listener) = driver.removeListener("mangas", listener = listener)
        }

    /**
     * _id is the primary key, so this query yields zero rows or one.
     */
    fun getMangaById(id: Long): Query<Manga> = select("WHERE _id = ?", 1) { bindLong(0, id) }

    /**
     * The schema shown does not make url and source unique together, so this query can yield more
     * than one row.
     */
    fun getMangaByUrlAndSource(url: String, source: Long): Query<Manga> =
        select("WHERE url = ? AND source = ?", 2) {
            bindString(0, url)
            bindLong(1, source)
        }

    /**
     * favorite holds 0 or 1, so = 1 matches library entries. Titles sort case-sensitively under
     * SQLite's default collation.
     */
    fun getFavorites(): Query<Manga> = select("WHERE favorite = 1 ORDER BY title", 0) {}

    /**
     * Columns left out take their table defaults, such as empty notes, favorite 0 and date_added
     * 0, and SQLite assigns _id.
     */
    fun insert(source: Long, url: String, title: String, author: String?, artist: String?, description: String?, genre: List<String>?, thumbnailUrl: String?, status: Long, initialized: Boolean): Long {
        driver.execute(
            null,
            "INSERT INTO mangas (source, url, title, author, artist, description, genre, thumbnail_url, status, initialized) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            10,
        ) {
            bindLong(0, source)
            bindString(1, url)
            bindString(2, title)
            bindString(3, author)
            bindString(4, artist)
            bindString(5, description)
            bindString(6, genre?.let(StringListColumnAdapter::encode))
            bindString(7, thumbnailUrl)
            bindLong(8, status)
            bindBoolean(9, initialized)
        }
        // Listeners are told of the insert before the new id is read.
        notifyMangas()
        // _id is an INTEGER PRIMARY KEY, so the rowid that last_insert_rowid reports on this
        // connection is the new row's _id.
        return driver.executeQuery(null, "SELECT last_insert_rowid()", { QueryResult.Value(it.next().value.let { _ -> it.getLong(0)!! }) }, 0).value
    }

    /**
     * Writes the columns bound below from manga, matched by its id. source, url, fetch_interval
     * and the other unlisted columns keep their stored values. An id with no row changes nothing
     * and raises no error.
     */
    fun update(manga: Manga) {
        driver.execute(
            null,
            "UPDATE mangas SET title = ?, author = ?, artist = ?, description = ?, genre = ?, thumbnail_url = ?, " +
                "status = ?, notes = ?, favorite = ?, initialized = ?, chapter_flags = ?, date_added = ? WHERE _id = ?",
            13,
        ) {
            bindString(0, manga.title)
            bindString(1, manga.author)
            bindString(2, manga.artist)
            bindString(3, manga.description)
            bindString(4, manga.genre?.let(StringListColumnAdapter::encode))
            bindString(5, manga.thumbnailUrl)
            bindLong(6, manga.status)
            bindString(7, manga.notes)
            bindBoolean(8, manga.favorite)
            bindBoolean(9, manga.initialized)
            bindLong(10, manga.chapterFlags)
            bindLong(11, manga.dateAdded)
            // The id binds last, to the WHERE placeholder at index 12.
            bindLong(12, manga.id)
        }
        notifyMangas()
    }

    /**
     * Notifies the listeners registered for the mangas table, which is where every query built by
     * select registers.
     */
    private fun notifyMangas() = notifyQueries(-3) { emit -> emit("mangas") }
}
