/*
 * Reads and writes rows of the chapters table through a SQLDelight SqlDriver, and each read is
 * exposed as a Query object that runs its SQL only when executed. Each public read method wraps
 * the caller's mapper in a cursor lambda and hands it to an inner Query subclass that holds the
 * bound arguments. That subclass passes the SQL, parameter count and binders to the driver's
 * executeQuery. The inner queries register listeners on the tables they read, and insert and
 * update call notifyQueries with "chapters" after writing, so listeners on that table learn the
 * data changed. The chapter readers share one sixteen-column select order, which their mappers
 * read by index.
 */
package tachiyomi.data

import app.cash.sqldelight.TransacterImpl

import app.cash.sqldelight.Query
import app.cash.sqldelight.Query.Listener
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds no state of its own beyond the driver passed to TransacterImpl; the query objects are
 * inner classes so they reach that driver through window.
 */
class ChaptersQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Alias for the inherited driver, read on each access; the inner query classes use it both to
     * execute SQL and to register listeners.
     */
    private val window: SqlDriver get() = driver

    /**
     * Maps each row straight into the Chapters constructor, whose sixteen parameters follow the
     * same column order as the generic overload's mapper.
     */
    fun getChapterById(id: Long): Query<Chapters> = getChapterById(id, ::Chapters)

    /**
     * Builds the cursor lambda that reads columns 0 to 15 in the order of the SELECT list below
     * and passes them to mapper. Every column except index 4, scanlator, is read with !!, so a
     * NULL in any other column throws NullPointerException when the row is mapped. Reordering the
     * SELECT needs the same reordering here and in the mapper type.
     */
    fun <T : Any> getChapterById(id: Long, mapper: (
        Long,
        Long,
        String,
        String,
        String?,
        Boolean,
        Boolean,
        Long,
        Double,
        Long,
        Long,
        Long,
        Long,
        Long,
        Long,
        Boolean,
    ) -> T): Query<T> = GetChapterByIdQuery(id) { cursor ->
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

    /**
     * Keeps id so that execute can bind it on every run; mapper1 is the row mapper that the Query
     * base class applies to each cursor row.
     */
    inner class GetChapterByIdQuery<out T : Any>(val id: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        /**
         * Registers under the "chapters" table only, so notifications for that table, including
         * those emitted by insert and update, reach this query's listeners.
         */
        override fun addListener(listener: Listener) = window.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", listener = listener)

        /**
         * Binds id to the single placeholder at index 0; parameters must equal the number of ?
         * marks in the SQL text, which is 1 here.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = 1562209704,
                sql = """
                    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing, chapters.ocr_ready
                    |FROM chapters
                    |WHERE _id = ?
                    """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindLong(0, id as Long)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getChapterById"
    }

    /**
     * Takes mangaId first but passes it second to the generic overload, whose order is chapterUrl
     * then mangaId; callers of the generic form must follow that order.
     */
    fun getChapterByUrlAndMangaId(mangaId: Long, chapterUrl: String): Query<Chapters> = getChapterByUrlAndMangaId(chapterUrl, mangaId, ::Chapters)

    fun <T : Any> getChapterByUrlAndMangaId(
        chapterUrl: String, mangaId: Long,
        mapper: (
            Long,
            Long,
            String,
            String,
            String?,
            Boolean,
            Boolean,
            Long,
            Double,
            Long,
            Long,
            Long,
            Long,
            Long,
            Long,
            Boolean,
        ) -> T
    ): Query<T> = GetChapterByUrlAndMangaIdQuery(chapterUrl, mangaId) { cursor ->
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

    /**
     * Binds chapterUrl at index 0 and mangaId at index 1, matching the order of the url and
     * manga_id placeholders in its WHERE clause.
     */
    inner class GetChapterByUrlAndMangaIdQuery<out T : Any>(val chapterUrl: String, val mangaId: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        override fun addListener(listener: Listener) = window.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", listener = listener)

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = 1042216506,
                sql = """
                    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing, chapters.ocr_ready
                    |FROM chapters
                    |WHERE url = ?
                    |AND manga_id = ?
                    """.trimMargin(),
                mapper = mapper,
                parameters = 2,
                binders = {
                    bindString(0, chapterUrl)
                    
                    bindLong(1, mangaId)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getChapterByUrlAndMangaId"
    }

    /**
     * Unlike getChapterByUrlAndMangaId, this matches on url alone, so chapters of different mangas
     * that share a url all come back as separate rows.
     */
    fun <T : Any> getChapterByUrl(
        chapterUrl: String,
        mapper: (
            Long,
            Long,
            String,
            String,
            String?,
            Boolean,
            Boolean,
            Long,
            Double,
            Long,
            Long,
            Long,
            Long,
            Long,
            Long,
            Boolean,
        ) -> T
    ): Query<T> = GetChapterByUrlQuery(chapterUrl) { cursor ->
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

    inner class GetChapterByUrlQuery<out T : Any>(val chapterUrl: String, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        override fun addListener(listener: Listener) = window.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", listener = listener)

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = 1183872642,
                sql = """
                    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing, chapters.ocr_ready
                    |FROM chapters
                    |WHERE url = ?
                    """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(0, chapterUrl)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getChapterByUrl"
    }

    /**
     * Passes applyFilter 0, which makes the "? = 0" branch of the SQL true. Scanlator exclusions
     * and bookmark flags are then ignored, and every chapter of the manga whose mangas row exists
     * is returned.
     */
    fun getChaptersByMangaId(mangaId: Long): Query<Chapters> = getChaptersByMangaId(mangaId, 0, ::Chapters)

    /**
     * Only whether applyFilter is zero matters. Zero returns all chapters of the manga, and any
     * other value turns on the excluded-scanlator and bookmark filtering done in
     * GetChaptersByMangaIdQuery.
     */
    fun <T : Any> getChaptersByMangaId(
        mangaId: Long,
        applyFilter: Long,
        mapper: (
            Long,
            Long,
            String,
            String,
            String?,
            Boolean,
            Boolean,
            Long,
            Double,
            Long,
            Long,
            Long,
            Long,
            Long,
            Long,
            Boolean,
        ) -> T
    ): Query<T> = GetChaptersByMangaIdQuery(mangaId, applyFilter) { cursor ->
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

    /**
     * Runs the filtered per-manga chapter select. The two bookmark values are fixed for each
     * instance and bound as SQL parameters rather than written into the SQL text.
     */
    inner class GetChaptersByMangaIdQuery<out T : Any>(val mangaId: Long, val applyFilter: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        /**
         * Bit tested against the manga's chapter_flags; when it is set and filtering is on, only
         * chapters with bookmark = 0 pass.
         */
        val bookmarkUnmask: Long = 64

        /**
         * Bit tested against chapter_flags; when it is set and filtering is on, only chapters with
         * bookmark = 1 pass. With flags 32, 32 & 64 = 0 and 32 & 32 = 32, so only bookmarked
         * chapters remain. With flags 96 both bits are set, and with applyFilter non-zero no
         * chapter passes.
         */
        val bookmarkMask: Long = 32
        /**
         * Listens on mangas and excluded_scanlators as well as chapters, because the result
         * depends on chapter_flags and on the exclusion list, not only on chapter rows.
         */
        override fun addListener(listener: Listener) = window.addListener("chapters", "mangas", "excluded_scanlators", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", "mangas", "excluded_scanlators", listener = listener)

        /**
         * The inner JOIN on mangas means no rows come back if the manga row is missing, even with
         * applyFilter 0. The LEFT JOIN leaves ES.scanlator NULL for chapters whose scanlator is
         * not excluded, and the filter keeps those. A chapter with a NULL scanlator never
         * satisfies the join's equality, so it is never excluded. Binders fill the four
         * placeholders in text order: mangaId, applyFilter, then the two bits.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = 1582754203,
                sql = """
                    |SELECT C._id, C.manga_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.last_modified_at, C.version, C.is_syncing, C.ocr_ready
                    |FROM chapters C
                    |-- KMK -->
                    |JOIN mangas M ON C.manga_id = M._id
                    |-- KMK <--
                    |LEFT JOIN excluded_scanlators ES
                    |ON C.manga_id = ES.manga_id
                    |AND C.scanlator = ES.scanlator
                    |WHERE C.manga_id = ?
                    |AND (
                    |    ? = 0
                    |    -- KMK -->
                    |    OR (
                    |        ES.scanlator IS NULL
                    |        AND ((M.chapter_flags & ?) = 0 OR C.bookmark = 0)
                    |        AND ((M.chapter_flags & ?) = 0 OR C.bookmark = 1)
                    |    )
                    |    -- KMK <--
                    |)
                    """.trimMargin(),
                mapper = mapper,
                parameters = 4,
                binders = {
                    bindLong(0, mangaId)
                    
                    bindLong(1, applyFilter)
                    
                    bindLong(2, bookmarkUnmask)
                    
                    bindLong(3, bookmarkMask)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getChaptersByMangaId"
    }

    /**
     * Collects the chapters of every manga linked to mangaId through the merged table, using the
     * same row mapping and the same applyFilter meaning as getChaptersByMangaId.
     */
    fun <T : Any> getMergedChaptersByMangaId(
        mangaId: Long,
        applyFilter: Long,
        mapper: (
            Long,
            Long,
            String,
            String,
            String?,
            Boolean,
            Boolean,
            Long,
            Double,
            Long,
            Long,
            Long,
            Long,
            Long,
            Long,
            Boolean,
        ) -> T
    ): Query<T> = GetMergedChaptersByMangaIdQuery(mangaId, applyFilter) { cursor ->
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

    /**
     * Here mangaId is the merge_id of the group, and the same value also selects the mangas row
     * whose chapter_flags drive the bookmark filter.
     */
    inner class GetMergedChaptersByMangaIdQuery<out T : Any>(val mangaId: Long, val applyFilter: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        val bookmarkUnmask: Long = 64

        val bookmarkMask: Long = 32
        /**
         * Also listens on merged, so changes to group membership notify this query along with
         * changes to chapters, exclusions and flags.
         */
        override fun addListener(listener: Listener) = window.addListener("chapters", "merged", "excluded_scanlators", "mangas", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", "merged", "excluded_scanlators", "mangas", listener = listener)

        /**
         * The subquery selects the member manga_ids of the group, and chapters are joined for each
         * member. Exclusions are looked up under the group's merge_id, not the member's manga_id,
         * and MA is the row for mangaId itself. mangaId is bound three times because it fills
         * three placeholders: the subquery, the MA join and the outer WHERE. If the group has no
         * merged rows, or mangaId has no mangas row, the result is empty.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = (-1467399921),
                sql = """
                    |SELECT C._id, C.manga_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.last_modified_at, C.version, C.is_syncing, C.ocr_ready
                    |FROM (
                    |    SELECT manga_id,merge_id FROM merged WHERE merge_id = ?
                    |) AS M
                    |JOIN chapters C
                    |ON C.manga_id = M.manga_id
                    |LEFT JOIN excluded_scanlators ES
                    |ON M.merge_id = ES.manga_id
                    |AND C.scanlator = ES.scanlator
                    |-- KMK -->
                    |JOIN mangas MA ON MA._id = ?
                    |-- KMK <--
                    |WHERE M.merge_id = ?
                    |AND (
                    |    ? = 0
                    |    -- KMK -->
                    |    OR (
                    |        ES.scanlator IS NULL
                    |        AND ((MA.chapter_flags & ?) = 0 OR C.bookmark = 0)
                    |        AND ((MA.chapter_flags & ?) = 0 OR C.bookmark = 1)
                    |    )
                    |    -- KMK <--
                    |)
                    """.trimMargin(),
                mapper = mapper,
                parameters = 6,
                binders = {
                    bindLong(0, mangaId)
                    
                    bindLong(1, mangaId)
                    
                    bindLong(2, mangaId)
                    
                    bindLong(3, applyFilter)
                    
                    bindLong(4, bookmarkUnmask)
                    
                    bindLong(5, bookmarkMask)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getMergedChaptersByMangaId"
    }

    // Stub query: every operation throws.
    inner class GetBookmarkedChaptersByMangaIdQuery<out T : Any> protected constructor() : Query<T>({ throw NullPointerException() }) {
        override fun addListener(listener: Listener) = throw NullPointerException()

        override fun removeListener(listener: Listener) = throw NullPointerException()

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = throw NullPointerException()

        override fun toString(): String = "chapters.sq:getBookmarkedChaptersByMangaId"
    }

    /**
     * Returns one row per chapter of the manga, so a scanlator repeats once per chapter and null
     * appears for chapters without one; the SQL has no DISTINCT.
     */
    fun <T : Any> getScanlatorsByMangaId(mangaId: Long, mapper: (scanlator: String?) -> T): Query<T> = GetScanlatorsByMangaIdQuery(mangaId) { cursor ->
      mapper(
        cursor.getString(0)
      )
    }

    inner class GetScanlatorsByMangaIdQuery<out T : Any>(val mangaId: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        override fun addListener(listener: Listener) = window.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("chapters", listener = listener)

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = (-2130228109),
                sql = """
                    |SELECT scanlator
                    |FROM chapters
                    |WHERE manga_id = ?
                    """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindLong(0, mangaId)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getScanlatorsByMangaId"
    }

    /**
     * Works like getScanlatorsByMangaId but across all member mangas of the merge group merge_id,
     * again one row per chapter, with duplicates and nulls kept.
     */
    fun <T : Any> getScanlatorsByMergeId(
      merge_id: Long,
      mapper: (scanlator: String?) -> T
    ): Query<T> = GetScanlatorsByMergeIdQuery(merge_id) { cursor ->
      mapper(
        cursor.getString(0)
      )
    }

    /**
     * Registers on merged and chapters, the two tables its join reads.
     */
    inner class GetScanlatorsByMergeIdQuery<out T : Any>(val merge_id: Long, mapper1: ((SqlCursor) -> T) ) : Query<T>(mapper1 ) {
        override fun addListener(listener: Listener) = window.addListener("merged", "chapters", listener = listener)

        override fun removeListener(listener: Listener) = window.removeListener("merged", "chapters", listener = listener)

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = window.executeQuery(
                identifier = (-2012013577),
                sql = """
                    |SELECT scanlator
                    |FROM (
                    |    SELECT manga_id FROM merged WHERE merge_id = ?
                    |) AS M
                    |JOIN chapters
                    |ON chapters.manga_id = M.manga_id
                    """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindLong(0, merge_id)
                    
                }) as QueryResult<R>

        override fun toString(): String = "chapters.sq:getScanlatorsByMergeId"
    }

    /**
     * Takes every writable column except last_modified_at, is_syncing and ocr_ready, which the SQL
     * sets to 0, and _id, which the statement never supplies.
     */
    fun insert(
        manga_id: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        last_page_read: Long,
        chapter_number: Double,
        source_order: Long,
        date_fetch: Long,
        date_upload: Long,
        version: Long,
    ) {
        // The twelve placeholders map in order to the twelve binder calls; adding a column means
        // adding a ? and shifting every later index.
        window.execute(
                identifier = 1316690648,
                sql = """
                    |INSERT INTO chapters(manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing, ocr_ready)
                    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0, 0)
                    """.trimMargin(),
                parameters = 12) {
                bindLong(0, manga_id)
                bindString(1, url)
                bindString(2, name)
                bindString(3, scanlator)
                bindBoolean(4, read)
                bindBoolean(5, bookmark)
                bindLong(6, last_page_read)
                bindDouble(7, chapter_number)
                bindLong(8, source_order)
                bindLong(9, date_fetch)
                bindLong(10, date_upload)
                bindLong(11, version)
            }
        // Emits "chapters" after the write, which reaches the listeners of every non-stub query in
        // this class, since each of them registers on chapters.
        notifyQueries(1316690648) { emit ->
          emit("chapters")
        }
    }

    /**
     * Works as a partial update. Each nullable argument left null keeps its current column value
     * through coalesce, so a column such as scanlator cannot be set to NULL here. _id is required
     * and selects the row, and if no row matches, nothing changes. last_modified_at is not among
     * the columns set.
     */
    fun update(
        manga_id: Long?,
        url: String?,
        name: String?,
        scanlator: String?,
        read: Boolean?,
        bookmark: Boolean?,
        last_page_read: Long?,
        chapter_number: Double?,
        source_order: Long?,
        date_fetch: Long?,
        date_upload: Long?,
        version: Long?,
        is_syncing: Long?,
        ocr_ready: Boolean?,
        _id: Long,
    ) {
        // Binders must follow the SET order, with _id last at index 14; binding null makes that
        // column's coalesce return the existing value.
        window.execute(
                identifier = 1661636840,
                sql = """
                    |UPDATE chapters
                    |SET manga_id = coalesce(?, manga_id),
                    |    url = coalesce(?, url),
                    |    name = coalesce(?, name),
                    |    scanlator = coalesce(?, scanlator),
                    |    read = coalesce(?, read),
                    |    bookmark = coalesce(?, bookmark),
                    |    last_page_read = coalesce(?, last_page_read),
                    |    chapter_number = coalesce(?, chapter_number),
                    |    source_order = coalesce(?, source_order),
                    |    date_fetch = coalesce(?, date_fetch),
                    |    date_upload = coalesce(?, date_upload),
                    |    version = coalesce(?, version),
                    |    is_syncing = coalesce(?, is_syncing),
                    |    ocr_ready = coalesce(?, ocr_ready)
                    |WHERE _id = ?
                    """.trimMargin(),
                parameters = 15) {
                bindLong(0, manga_id)
                bindString(1, url)
                bindString(2, name)
                bindString(3, scanlator)
                bindBoolean(4, read)
                bindBoolean(5, bookmark)
                bindLong(6, last_page_read)
                bindDouble(7, chapter_number)
                bindLong(8, source_order)
                bindLong(9, date_fetch)
                bindLong(10, date_upload)
                bindLong(11, version)
                bindLong(12, is_syncing)
                bindBoolean(13, ocr_ready)
                bindLong(14, _id)
            }
        // Notifies even when the WHERE matched no row, so listeners on chapters are told of a
        // change that did not happen.
        notifyQueries(1661636840) { emit ->
          emit("chapters")
        }
    }
}
