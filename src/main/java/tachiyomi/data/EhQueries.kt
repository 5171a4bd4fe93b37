/*
 * Defines database queries over SQLDelight's driver: one reads chapter rows for a set of manga
 * ids, and one moves manga rows from one source id to another. getChaptersByMangaIds returns a
 * lazy Query that runs its SQL on each execute and maps each row through a positional mapper. That
 * query subscribes to the "chapters" table so its observers are told to re-run when that table
 * changes. migrateSource writes to mangas and then notifies listeners on that table.
 */
package tachiyomi.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries defined in eh.sq.
 */
class EhQueries(
    driver: SqlDriver,
) : TransacterImpl(
    driver,
) {
    /**
     * The mapper takes the columns in SELECT order. Only column 4 (scanlator) may be null; a null
     * in any other column throws at the !! call.
     */
    fun <T : Any> getChaptersByMangaIds(
        mangaIds: ArrayList<Long>,
        mapper: (Long, Long, String, String, String?, Boolean, Boolean, Long, Double, Long, Long, Long, Long, Long, Long, Boolean) -> T,
    ): Query<T> = GetChaptersByMangaIdsQuery(mangaIds) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getBoolean(5)!!,
            cursor.getBoolean(6)!!,
            cursor.getLong(7)!!,
            cursor.getDouble(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!,
            cursor.getBoolean(15)!!,
        )
    }

    fun getChaptersByMangaIds(mangaIds: ArrayList<Long>): Query<Chapters> =
        getChaptersByMangaIds(mangaIds, ::Chapters)

    /**
     * The query keeps a reference to mangaIds and reads it on every execute, so changing the list
     * later changes both the SQL and its bindings.
     */
    private inner class GetChaptersByMangaIdsQuery<out T : Any>(
        val mangaIds: ArrayList<Long>,
        mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("chapters", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("chapters", listener = listener)
        }

        // The identifier is null because the SQL text depends on the list size. For example, three
        // ids give three placeholders, bound at indices 0, 1 and 2.
        override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> app.cash.sqldelight.db.QueryResult<R>): app.cash.sqldelight.db.QueryResult<R> =
            driver.executeQuery(
                identifier = null,
                sql = "SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, " +
                    "chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, " +
                    "chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, " +
                    "chapters.version, chapters.is_syncing, chapters.ocr_ready FROM chapters WHERE manga_id IN ${createArguments(mangaIds.size)}",
                mapper = mapper,
                parameters = mangaIds.size,
                binders = {
                    mangaIds.forEachIndexed { index, mangaId -> bindLong(index, mangaId) }
                },
            )

        override fun toString(): String = "eh.sq:getChaptersByMangaIds"
    }

    /**
     * Every manga row whose source equals oldSource is changed, so calling this with the same
     * value for both arguments changes no values.
     */
    fun migrateSource(newSource: Long, oldSource: Long): QueryResult<Long> {
        val result = driver.execute(
            identifier = 827025194,
            sql = "UPDATE mangas\nSET source = ?\nWHERE source = ?",
            parameters = 2,
            binders = {
                bindLong(0, newSource)
                bindLong(1, oldSource)
            },
        )
        // Notification runs after the write so that queries on "mangas" re-run and see the new
        // source. Listeners on "chapters" are not notified.
        notifyQueries(827025194, { emit -> emit("mangas") })
        return result
    }
}
